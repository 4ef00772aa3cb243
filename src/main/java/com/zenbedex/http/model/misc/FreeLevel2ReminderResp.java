/*
 * An immutable set of hint texts for temporary free Level-2 access in one language, one hint for
 * registering and one for opening an account; AppAggregationConfigureResp holds a list of these.
 */
package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 免费开通深度行情的提示
 */

public final class FreeLevel2ReminderResp implements Serializable {

    /**
     * Names the language the two hints below are written in.
     */
    @SerializedName("lang")
    public final String lang;

    /**
     * 非會員註冊成功即可暫時免費開通深度行情的提示
     */
    @SerializedName("register_hint")
    public final String registerHint;

    /**
     * 开通账号且嘗試進行交易可暫時免費開通深度行情的提示
     */
    @SerializedName("open_account_hint")
    public final String openAccountHint;

    public FreeLevel2ReminderResp(String lang,
                                  String registerHint,
                                  String openAccountHint) {
        this.lang = lang;
        this.registerHint = registerHint;
        this.openAccountHint = openAccountHint;
    }
}
