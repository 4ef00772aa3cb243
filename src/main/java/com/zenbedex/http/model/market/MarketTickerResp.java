/*
 * Represents one trade tick that Gson reads from numeric JSON keys: a float price, a long amount,
 * an int id and cancel flag, and string type, time, code and symbol. Unlike most responses here,
 * it does not implement Serializable.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class MarketTickerResp {
    @SerializedName("99")
    public final int flagCancel;
    @SerializedName("21")
    public final int id;
    @SerializedName("98")
    public final String type;
    @SerializedName("43")
    public final String time;
    @SerializedName("1")
    public final float price;
    @SerializedName("0")
    public final String code;
    @SerializedName("8")
    public final long amount;
    @SerializedName("126")
    public final String symbol;

    /**
     * Without a registered instance creator Gson skips this constructor, so a numeric key missing
     * from the JSON reads as 0.
     */
    public MarketTickerResp(int flagCancel, int id, String type, String time, float price, String code, long amount, String symbol) {
        this.flagCancel = flagCancel;
        this.id = id;
        this.type = type;
        this.time = time;
        this.price = price;
        this.code = code;
        this.amount = amount;
        this.symbol = symbol;
    }
}
