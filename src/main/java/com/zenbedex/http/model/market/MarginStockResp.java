/*
 * Maps one stock row, including a mortgage rate, from numeric-keyed JSON through Gson. Every field
 * is private with a getter only, so callers cannot change a parsed row.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarginStockResp implements Serializable {
    @SerializedName("100")
    private String marketId;
    @SerializedName("0")
    private String stockCode;
    @SerializedName("101")
    private String stockName;
    @SerializedName("102")
    private String englishName;
    /**
     * No constructor is declared, so Gson runs the implicit default one and these "--"
     * placeholders stay when the JSON lacks key "1" or "7". getLastPrice or getChangeRatio then
     * return "--" instead of null.
     */
    @SerializedName("1")
    private String lastPrice = "--";
    @SerializedName("7")
    private String changeRatio = "--";
    /**
     * mortgageRate has no default and is null when its key is missing.
     */
    @SerializedName("227")
    private String mortgageRate;
    @SerializedName("ct")
    private int colorType;
    @SerializedName("delay")
    private int delay;

    @SerializedName("109")
    private String stockType;

    public String getChangeRatio() {
        return changeRatio;
    }

    public int getColorType() {
        return colorType;
    }

    public int getDelay() {
        return delay;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getMortgageRate() {
        return mortgageRate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockType() {
        return stockType;
    }
}
