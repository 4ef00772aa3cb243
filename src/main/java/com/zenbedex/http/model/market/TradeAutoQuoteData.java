/*
 * Holds a quote's price, change, change ratio and color code. It is built either through its
 * Builder or by Gson from keys "1", "6", "7" and "ct". The only constructor is private and takes a
 * Builder. Outside code therefore makes instances with newBuilder()...build() and can only read
 * them afterward.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

public class TradeAutoQuoteData {

    /**
     * 1 股价
     * 6 升跌
     * 7 升跌%
     */
    @SerializedName("1")
    private String stockPrice;
    @SerializedName("6")
    private String stockProfit;
    @SerializedName("7")
    private String profitRatio;
    @SerializedName("ct")
    private int color;

    /**
     * Copies all four values out of the builder. Later changes to that builder do not affect this
     * instance.
     */
    private TradeAutoQuoteData(Builder builder) {
        stockPrice = builder.stockPrice;
        stockProfit = builder.stockProfit;
        profitRatio = builder.profitRatio;
        color = builder.color;
    }

    /**
     * Each call returns a new, independent Builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public int getColor() {
        return color;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public String getStockPrice() {
        return stockPrice;
    }

    public String getStockProfit() {
        return stockProfit;
    }

    public static final class Builder {
        private String stockPrice;
        private String stockProfit;
        private String profitRatio;
        /**
         * Stays 0 if color(int) is never called. The string fields likewise stay null if their
         * setters are skipped.
         */
        private int color;

        public Builder() {
        }

        public Builder stockPrice(String val) {
            stockPrice = val;
            return this;
        }

        public Builder stockProfit(String val) {
            stockProfit = val;
            return this;
        }

        public Builder profitRatio(String val) {
            profitRatio = val;
            return this;
        }

        /**
         * Each setter returns this, so calls can be chained, and calling a setter twice keeps only
         * the last value.
         */
        public Builder color(int val) {
            color = val;
            return this;
        }

        /**
         * Each call makes a new TradeAutoQuoteData from the builder's current state, so one
         * builder can produce several instances.
         */
        public TradeAutoQuoteData build() {
            return new TradeAutoQuoteData(this);
        }
    }
}
