/*
 * Read-only Gson model for one extra trade-detail row: type, price, time, amount, color code,
 * cancel flag, id and trade direction. The keys are the short and numeric names listed on the
 * fields. The object has no setters and no constructor logic, so it only carries parsed values.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class TradeDetailMoreResp {

    /**
     * t 时间
     * p 价格
     * ct 颜色值
     * m 数量
     */
    @SerializedName("98")
    private String type;
    @SerializedName("p")
    private String price;
    @SerializedName("t")
    private String time;
    @SerializedName("m")
    private String amount;
    /**
     * Defaults to 0 when "ct" is absent. flagCancel and id also read as 0 when their keys are
     * missing.
     */
    @SerializedName("ct")
    private int colorType = 0;
    @SerializedName("99")
    private int flagCancel;
    @SerializedName("21")
    private int id;
    /**
     * Stays null when "126" is missing, like the other string fields.
     */
    @SerializedName("126")
    private String tradeDirection;

    public String getAmount() {
        return amount;
    }

    public int getColorType() {
        return colorType;
    }

    public int getFlagCancel() {
        return flagCancel;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getTradeDirection() {
        return tradeDirection;
    }

    public String getType() {
        return type;
    }
}
