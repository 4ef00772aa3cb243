package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The quote of one side (H or A share) of an AH pair, keyed by the same field codes as RankItemResp.
 */
public class RankAHData implements Serializable {
    @SerializedName("1")
    private String currentPrice = "--";
    @SerializedName("7")
    private String upDownRate = "--";
    @SerializedName("ct")
    private int colorType;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getUpDownRate() {
        return upDownRate;
    }

    public int getColorType() {
        return colorType;
    }
}
