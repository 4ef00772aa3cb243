/*
 * Holds the status that Gson reads from a response's "code" and "msg" fields; subclasses add their
 * payload and decide isStrictSuccess.
 */
package com.zenbedex.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for response models with `code` and `msg`.
 */
public abstract class BaseResponse {
    @SerializedName("code")
    private Integer code;

    @SerializedName("msg")
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        // A missing code counts as failure, and the null check keeps the unboxing compare from
        // throwing.
        return code != null && code == 0;
    }

    public abstract boolean isStrictSuccess();
}
