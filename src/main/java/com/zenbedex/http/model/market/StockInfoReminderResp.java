/*
 * Gson model of a single stock reminder: content text, end date, name, server time and a type
 * code. isIpoType() reports whether the type equals TYPE_IPO.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class StockInfoReminderResp {
    /**
     * 上市状态提醒
     */
    public static final int TYPE_IPO = 0;

    private String content;
    @SerializedName("end_date")
    private String endDate;
    private String name;
    @SerializedName("system_time")
    private long systemTime;
    /**
     * An absent "type" leaves this at 0, which equals TYPE_IPO. A reminder without a type
     * therefore reports isIpoType() == true.
     */
    private int type;

    public boolean isIpoType() {
        return type == TYPE_IPO;
    }

    public String getContent() {
        return content;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public int getType() {
        return type;
    }
}
