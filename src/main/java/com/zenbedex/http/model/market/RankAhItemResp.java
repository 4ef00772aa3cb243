/*
 * Maps one ranking row that pairs a stock's hk and hs data, each a RankAHData, with a rate and
 * separate delay values for the two. Gson fills the private fields, and callers read them through
 * getters.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankAhItemResp implements Serializable {
    @SerializedName("100")
    private String marketId;
    @SerializedName("0")
    private String stockCode;
    @SerializedName("101")
    private String stockName;
    @SerializedName("102")
    private String englishName;
    @SerializedName("109")
    private String securityType;
    @SerializedName("23")
    private String rate;
    /**
     * hkData and hsData are null when their key is missing, so callers of getHkData and getHsData
     * need a null check.
     */
    @SerializedName("hk")
    private RankAHData hkData;
    @SerializedName("hs")
    private RankAHData hsData;
    /**
     * The explicit 0 equals Java's default, so a missing delay_hk or delay_hs key reads as 0
     * either way.
     */
    @SerializedName("delay_hk")
    private int delayHk = 0;
    @SerializedName("delay_hs")
    private int delayHs = 0;

    public int getDelayHk() {
        return delayHk;
    }

    public int getDelayHs() {
        return delayHs;
    }

    public String getEnglishName() {
        return englishName;
    }

    public RankAHData getHkData() {
        return hkData;
    }

    public RankAHData getHsData() {
        return hsData;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getRate() {
        return rate;
    }

    public String getSecurityType() {
        return securityType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }
}
