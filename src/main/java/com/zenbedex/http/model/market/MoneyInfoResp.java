package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * Capital flow of a stock. supportShortSelling is 1 when the stock can be sold short; then
 * shortSellingRate and shortSellingHoldings are filled.
 */
@Getter
public class MoneyInfoResp implements Serializable {
    private MoneyFlow moneyFlow;
    private List<FlowMinute> moneyMinutes;
    private MultiDayMoney multiDayMoney;
    private HgtRate hgtRate;
    private int supportShortSelling;
    private ShortSellingRate shortSellingRate;
    private List<ShortSellingHolding> shortSellingHoldings;

    /**
     * Today's money flow: totals, the share of big, middle and small orders on each side, and
     * their net flows. tradeTime is yyyy-MM-dd HH:mm:ss.
     */
    @Getter
    public static class MoneyFlow implements Serializable {
        private String tradeTime;
        private String currency;
        private double totalInflow;
        private double totalOutflow;
        private double totalInflowRatio;
        private double totalOutflowRatio;
        private double bigInflowRatio;
        private double middleInflowRatio;
        private double smallInflowRatio;
        private double bigOutflowRatio;
        private double middleOutflowRatio;
        private double smallOutflowRatio;
        private double bigNetFlow;
        private double middleNetFlow;
        private double smallNetFlow;
    }

    /**
     * Net inflow up to one minute of the day; convertFlowValue is it in the display currency.
     */
    @Getter
    public static class FlowMinute implements Serializable {
        private String time;
        private double flowValue;
        private double convertFlowValue;
    }

    /**
     * Net big-order flow over 3, 5, 10 and 20 days. updateTime is yyyyMMddHHmmss.
     */
    @Getter
    public static class MultiDayMoney implements Serializable {
        private String updateTime;
        private DayDetail threeDayMoney;
        private DayDetail fiveDayMoney;
        private DayDetail tenDayMoney;
        private DayDetail twentyDayMoney;

        /**
         * Net big-order flow over the period (in the display currency) and its rank in the
         * industry.
         */
        @Getter
        public static class DayDetail implements Serializable {
            private double covertOrderValue;
            private RankInfo rankInfo;
        }

        /**
         * Rank of the stock among the total stocks of its industry, with the industry's highest
         * and lowest.
         */
        @Getter
        public static class RankInfo implements Serializable {
            private int rank;
            private int total;
            private StockInfo highStock;
            private StockInfo lowStock;
        }

        @Getter
        public static class StockInfo implements Serializable {
            private String stockName;
            private String stockNameEnglish;
            private String marketCode;
            private String realStockCode;
            private String stockType;
            private double convertOrderValue;
        }
    }

    /**
     * Northbound (Stock Connect) holding of the stock, newest day first.
     */
    @Getter
    public static class HgtRate implements Serializable {
        private String updateTime;
        private List<HgtRateDetail> data;

        /**
         * One day of the northbound holding: ratio of the shares held, shares held, net purchase,
         * close and change.
         */
        @Getter
        public static class HgtRateDetail implements Serializable {
            private String date;
            private double holdingRadio;
            private double holdings;
            private double netPurchaseAmount;
            private double closePrice;
            private double changeRatio;
        }
    }

    /**
     * Short selling of the stock, one entry a day.
     */
    @Getter
    public static class ShortSellingRate implements Serializable {
        private String updateTime;
        private List<ShortSellingDetail> list;

        /**
         * One day of short selling: its ratio of the traded shares, shares sold short, shares
         * traded, close and change.
         */
        @Getter
        public static class ShortSellingDetail implements Serializable {
            private String date;
            private double shortSellingRatio;
            private double shortSellingShares;
            private double tradedShares;
            private double closePrice;
            private double changeRatio;
        }
    }

    /**
     * Reported short position on a day; shares is 0 when unknown.
     */
    @Getter
    public static class ShortSellingHolding implements Serializable {
        private String date;
        private String shares;
        private String amount;
        private String percent;
    }
}
