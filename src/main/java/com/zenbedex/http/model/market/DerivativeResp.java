/*
 * Gson maps a page of derivatives from the "allData" array into DerivativeItem objects, whose
 * fields are bound to numeric JSON keys rather than names. The quote fields start as "--", so a
 * key absent from the JSON leaves a dash to show, because Gson keeps field initialisers when a
 * class has a no-argument constructor.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the derivatives (warrants, CBBCs...) of a stock, with their quotes.
 */
public class DerivativeResp implements Serializable {
    /**
     * This is null when the JSON has no allData key, so callers must check it before iterating.
     */
    private List<DerivativeItem> allData;

    public List<DerivativeItem> getAllData() {
        return allData;
    }

    /**
     * A derivative and its quote, keyed by the same field codes as RankItemResp.
     */
    public static class DerivativeItem implements Serializable {
        @SerializedName("0")
        private String sctyId;
        @SerializedName("100")
        private String exchangeId;
        @SerializedName("101")
        private String secuAbbr;
        @SerializedName("102")
        private String englishName;
        @SerializedName("109")
        private String secuType;
        @SerializedName("1")
        private String lastPrice = "--";
        @SerializedName("7")
        private String changeRatio = "--";
        @SerializedName("9")
        private String amount = "--";
        /**
         * When the "ct" key is absent this stays 2, since Gson only overwrites fields whose keys
         * it finds.
         */
        @SerializedName("ct")
        private int ct = 2;
        /**
         * isDelay reads any value but 1 as not delayed, including the 0 left when the key is
         * absent.
         */
        @SerializedName("delay")
        private int delay;

        public String getSctyId() {
            return sctyId;
        }

        public String getExchangeId() {
            return exchangeId;
        }

        public String getSecuAbbr() {
            return secuAbbr;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getSecuType() {
            return secuType;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getChangeRatio() {
            return changeRatio;
        }

        public String getAmount() {
            return amount;
        }

        public int getCt() {
            return ct;
        }

        /** The quote is delayed when the "delay" flag is 1. */
        public boolean isDelay() {
            return delay == 1;
        }
    }
}
