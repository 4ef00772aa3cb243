package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One day of the minute chart: that day's quote and its minutes in time order. Volume and amount
 * of each minute are running totals of the day.
 */
public class MinuteKBean implements Serializable {
    private List<MarketBaseResp> allData = Collections.emptyList();
    private Quote quote = new Quote();
    private String ipoPrice;

    public List<MarketBaseResp> getAllData() {
        return allData;
    }

    public Quote getQuote() {
        return quote;
    }

    public String getIpoPrice() {
        return ipoPrice;
    }

    public static class Quote implements Serializable {
        private float prevClosePrice;
        /** yyyyMMdd */
        private String date;

        public float getPrevClosePrice() {
            return prevClosePrice;
        }

        public String getDate() {
            return date;
        }
    }

    public static class MarketBaseResp implements Serializable {
        private String lastPrice;
        private long volume;
        private double amount;
        private float averagePrice;
        /** hmm, e.g. "930" */
        private String minuteHourTime;

        public String getLastPrice() {
            return lastPrice;
        }

        public long getVolume() {
            return volume;
        }

        public double getAmount() {
            return amount;
        }

        public float getAveragePrice() {
            return averagePrice;
        }

        public String getMinuteHourTime() {
            return minuteHourTime;
        }
    }
}
