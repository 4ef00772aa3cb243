/*
 * Holds the bid and ask broker lists and their two ratio strings. It is created through its
 * Builder or by Gson from keys "117" to "120". Each BrokerData row carries a title, price, count
 * and color string. Only getters are public on the built object.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeBrokerData {

    /**
     * 卖出 - asks
     * 买入 - bids
     * 买入比率 - bidper
     * 卖出比率 - askper
     */
    @SerializedName("119")
    private List<BrokerData> bids;
    @SerializedName("120")
    private List<BrokerData> asks;
    @SerializedName("117")
    private String bidper;
    @SerializedName("118")
    private String askper;

    /**
     * Stores the builder's list references directly, with no copy. A list passed to bids(...) or
     * asks(...) therefore stays shared with whoever passed it.
     */
    private TradeBrokerData(Builder builder) {
        askper = builder.askper;
        bidper = builder.bidper;
        bids = builder.bids;
        asks = builder.asks;
    }

    /**
     * Each call returns a new, independent Builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getAskper() {
        return askper;
    }

    /**
     * Returns the stored list itself, or null if asks(...) was never called.
     */
    public List<BrokerData> getAsks() {
        return asks;
    }

    public String getBidper() {
        return bidper;
    }

    public List<BrokerData> getBids() {
        return bids;
    }

    /**
     * Every setter returns this so calls can be chained. Unset fields stay null.
     */
    public static final class Builder {
        private String askper;
        private String bidper;
        private List<BrokerData> bids;
        private List<BrokerData> asks;

        public Builder() {
        }

        public Builder askper(String val) {
            askper = val;
            return this;
        }

        public Builder bidper(String val) {
            bidper = val;
            return this;
        }

        public Builder bids(List<BrokerData> bids) {
            this.bids = bids;
            return this;
        }

        public Builder asks(List<BrokerData> asks) {
            this.asks = asks;
            return this;
        }

        /**
         * Each call makes a new instance that shares the builder's current list references.
         */
        public TradeBrokerData build() {
            return new TradeBrokerData(this);
        }
    }

    public static class BrokerData {
        private String title;
        @SerializedName("p")
        private String price;
        @SerializedName("m")
        private String num;
        /**
         * A string here, unlike the int "ct" color codes in the other models.
         */
        private String color; //色值

        /**
         * This is the only constructor, so BrokerData has no no-arg constructor.
         */
        public BrokerData(String title, String price, String num, String color) {
            this.title = title;
            this.price = price;
            this.num = num;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }
    }
}
