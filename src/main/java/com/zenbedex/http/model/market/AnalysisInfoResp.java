package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * Analysis of a stock: analyst ratings and target prices, rating changes of the agencies, and
 * broker holdings.
 */
@Getter
public class AnalysisInfoResp implements Serializable {
    private RatingStats ratingStats;
    private List<RatingItem> historyRatingList;
    private List<AgencyRatingItem> agencyRatingList;
    private BrokerNetData brokerNetData;
    private BrokerRatioData brokerRatioData;

    /**
     * Ratings and target prices of the last 30 days; either may be null.
     */
    @Getter
    public static class RatingStats implements Serializable {
        private RatingItem rating;
        private Price price;
    }

    /**
     * Ratings of one period (its month, in the history list): the average rating (a number as text), the number of reports and
     * their split.
     */
    @Getter
    public static class RatingItem implements Serializable {
        private String month;
        private String average;
        private int count;
        private RatingTab ratingTab;
    }

    /**
     * Number of reports a rating: sell, reduce, neutral, increase, buy.
     */
    @Getter
    public static class RatingTab implements Serializable {
        private int sale;
        private int reduceHolding;
        private int neutral;
        private int increaseHolding;
        private int buy;
    }

    /**
     * Target prices of the last 30 days and the current price, as text.
     */
    @Getter
    public static class Price implements Serializable {
        private String max;
        private String min;
        private String average;
        private String current;
    }

    /**
     * The brokers holding the most shares, and the total of all brokers.
     */
    @Getter
    public static class BrokerRatioData implements Serializable {
        private BrokerRatioTotalData total;
        private List<BrokerRatioItem> list;
    }

    /**
     * A broker and the ratio of the shares it holds.
     */
    @Getter
    public static class BrokerRatioItem implements Serializable {
        private String brokerId;
        private String brokerName;
        private double ratio;
    }
}
