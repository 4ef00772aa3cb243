/*
 * Holds one ranked security as read from a JSON reply, with Gson putting each numbered or named
 * key into a field through @SerializedName. The nested Leadstock is filled from the object under
 * lead_stock. It reuses the same 101 and 102 keys as the outer record, so both levels return names
 * the same way. The class has an implicit no-argument constructor, so a key missing from the reply
 * leaves its field at the initial value written here.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankItemDetailResp implements Serializable {

    /**
     * Read from the nested lead_stock object; only the two name fields have getters, while sv_6
     * and sv are read directly as public fields.
     */
    public static class Leadstock implements Serializable{

        @SerializedName("sv_6")
        public String sv_6;
        @SerializedName("sv")
        public String sv;
        @SerializedName("102")
        private String englishName;
        @SerializedName("101")
        private String secuAbbr;

        public String getEnglishName() {
            return englishName;
        }

        public String getSecuAbbr() {
            return secuAbbr;
        }

    }


    @SerializedName("delay")
    private int delay = 0;
    @SerializedName("stock_type")
    public String stock_type;

    @SerializedName("ct")
    public Integer ct = 2;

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
    /**
     * Stays "0.0" when the reply has no key 1, so getLastPrice returns a number-shaped string
     * instead of null.
     */
    @SerializedName("1")
    private String lastPrice = "0.0";
    @SerializedName("23")
    private String rate;

    @SerializedName("pcf")
    public String pcf;

    @SerializedName("name")
    public String name;
    @SerializedName("sector")
    public String sector;
    @SerializedName("sv")
    public String sv;

    /**
     * Starts as an empty Leadstock so calls on it still work when lead_stock is absent from the
     * reply.
     */
    @SerializedName("lead_stock")
    public Leadstock lead_stock = new Leadstock();


    @SerializedName("hs")
    private RankAHData hsData;
    @SerializedName("hk")
    private RankAHData hkData;

    public int getDelay() {
        return delay;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    public RankAHData getHkData() {
        return hkData;
    }

    public RankAHData getHsData() {
        return hsData;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getRate() {
        return rate;
    }

    public String getSctyId() {
        return sctyId;
    }

    public String getSecuAbbr() {
        return secuAbbr;
    }

    public String getSecurityType() {
        return securityType;
    }

}
