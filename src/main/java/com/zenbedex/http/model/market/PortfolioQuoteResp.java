/*
 * Reads a single quote with Gson. The implicit default constructor runs the "" initializers, so
 * each getter returns an empty string rather than null when its key is missing.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class PortfolioQuoteResp {

    @SerializedName("0")
    private String stockMark = "";

    @SerializedName("1")
    private String currentPrice = "";

    @SerializedName("6")
    private String changeValue = "";

    @SerializedName("7")
    private String changeRatio = "";

    public String getChangeRatio() {
        return changeRatio;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getStockMark() {
        return stockMark;
    }
}
