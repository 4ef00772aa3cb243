/*
 * Groups several app configuration sections that Gson fills from one response: per-language
 * Level-2 reminder texts, a new-stock tip, a personal tab definition and two on/off switches.
 * Because the class is Serializable, its nested types must be Serializable too for Java
 * serialization to succeed.
 */
package com.zenbedex.http.model.misc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * App配置请求所需的数据
 */

public class AppAggregationConfigureResp implements Serializable {
    @SerializedName("lv2_activity_tips")
    public List<FreeLevel2ReminderResp> level2ReminderResps;

    @SerializedName("newstock_list_URL")
    public NewStockTipResp newStockTipResp;

    @SerializedName("personal_dynamic_option")
    public DynamicTabResp personalOptionResp;

    @SerializedName("show_digitalcurrency_tab")
    public boolean showDigitalCurrencyTab = false;//是否显示"數位商品"的tab-默认不显示

    @SerializedName("share_as_mini_program")
    public boolean shareAsMiniProgram = false;//微信是否以小程序进行分享

}
