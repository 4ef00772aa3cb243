/*
 * Maps one hot-stock entry from numeric-keyed JSON with Gson. Most fields are public and mutable,
 * while the two name fields are private and read only through getters.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotStockResp implements Serializable {
    @SerializedName("100")
    public String marketCode;
    @SerializedName("0")
    public String stockCode;
    @SerializedName("101")
    private String stockName;
    @SerializedName("102")
    private String englishName;
    /**
     * colorType and delay are ints, so a non-numeric JSON value for either fails the parse, while
     * the price and the ratio stay strings.
     */
    @SerializedName("ct")
    public int colorType;
    @SerializedName("7")
    public String changeRatio;
    @SerializedName("1")
    public String lastPrice;
    @SerializedName("delay")
    public int delay;
    @SerializedName("109")
    public String stockType;

    public String getEnglishName() {
        return englishName;
    }

    public String getStockName() {
        return stockName;
    }
}
