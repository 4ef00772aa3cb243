/*
 * Holds one row of a ranking list, decoded by Gson from a JSON object whose numbered keys fill the
 * private fields. Unlike the detail response, it carries change value, change ratio, trading state
 * and currency. Its three price fields fall back to "--" instead of a number.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankItemResp implements Serializable {


    @SerializedName("delay")
    private int delay = 0;
    @SerializedName("ct")
    public Integer ct = 2;
    @SerializedName("stock_type")
    public String stock_type;

    @SerializedName("101")
    private String secuAbbr;
    @SerializedName("102")
    private String englishName;
    @SerializedName("100")
    private String exchangeId;
    @SerializedName("0")
    private String sctyId;
    @SerializedName("109")
    private String securityType;
    @SerializedName("16")
    private String secuState;
    @SerializedName("sv")
    public String sv;

    @SerializedName("210")
    private String currency;

    /**
     * Each of these three keeps "--" when its key is missing, so it can be shown as is; code that
     * parses them as numbers must handle that text first.
     */
    @SerializedName("1")
    private String lastPrice = "--";
    @SerializedName("6")
    private String changeValue = "--";
    @SerializedName("7")
    private String changeRatio = "--";

    public String getChangeRatio() {
        return changeRatio;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDelay() {
        return delay;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getSctyId() {
        return sctyId;
    }

    public String getSecuAbbr() {
        return secuAbbr;
    }

    public String getSecuState() {
        return secuState;
    }

    public String getSecurityType() {
        return securityType;
    }
}
