/*
 * Carries price bars: a top-level count and IPO price plus a list of KLineItem rows. Each row
 * holds open, high, low and last prices with volume, amount and two date strings. Prices and
 * volumes are doubles, while the quoted count and the quoted amount stay strings.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KLineResp implements Serializable {
    @SerializedName("200")
    public final double ipoPrice;
    public final int num;
    public final List<KLineItem> all_data;

    /**
     * num is stored as given and is never checked against the size of all_data.
     */
    public KLineResp(double ipoPrice, int num, List<KLineItem> all_data) {
        this.ipoPrice = ipoPrice;
        this.num = num;
        this.all_data = all_data;
    }

    public static class KLineItem implements Serializable {

        @SerializedName("1")
        public final double lastPrice;

        @SerializedName("3")
        public final double openPrice;

        @SerializedName("4")
        public final double highestPrice;

        @SerializedName("5")
        public final double lowestPrice;

        @SerializedName("8")
        public final double volume;

        @SerializedName("9")
        public final double amount;

        @SerializedName("44")
        public final String date;

        @SerializedName("10")
        public final String dateMinute;

        @SerializedName("256")
        public final String quotedCount;

        @SerializedName("257")
        public final String quotedAmount;

        public KLineItem(double lastPrice, double openPrice, double highestPrice, double lowestPrice, double volume, double amount, String date, String dateMinute, String quotedCount, String quotedAmount) {
            this.lastPrice = lastPrice;
            this.openPrice = openPrice;
            this.highestPrice = highestPrice;
            this.lowestPrice = lowestPrice;
            this.volume = volume;
            this.amount = amount;
            this.date = date;
            this.dateMinute = dateMinute;
            this.quotedCount = quotedCount;
            this.quotedAmount = quotedAmount;
        }
    }
}
