/*
 * Gson response model for a portfolio query that maps short JSON keys onto named fields with
 * @SerializedName. IndexData and StockData both extend BaseData, which extends SecurityBasicInfo.
 * PortfolioBean tests for these subclasses with instanceof to decide which fields it can read.
 */
package com.zenbedex.http.model.portfolio;

import com.google.gson.annotations.SerializedName;
import com.zenbedex.http.model.market.GreyMarketResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;

import java.io.Serializable;
import java.util.List;

public class PortfolioQueryResp {

    public IndexInfo index;
    public PortfolioInfo portfolio;

    public static class BaseData extends SecurityBasicInfo {
        /**
         * Each quote value arrives as display text plus a value_ companion string, which
         * PortfolioBean parses into a number.
         */
        @SerializedName("7")
        public String changeRate;
        @SerializedName("value_7")
        public String changeRateNum;
        @SerializedName("6")
        public String changeValue;
        @SerializedName("value_6")
        public String changeValueNum;
        @SerializedName("ct")
        public int colorType;
        @SerializedName("1")
        public String currentPrice;
        /**
         * delayFlag and isSetMsg are int flags that PortfolioBean treats as set only when they
         * equal 1.
         */
        @SerializedName("delay")
        public int delayFlag;
        @SerializedName("is_set_msg")
        public int isSetMsg;
        @SerializedName("16")
        public String stockState;
        @SerializedName("stock_type")
        public String stockType;
    }

    public static class IndexData extends BaseData {
        @SerializedName("exchangeStatus")
        public int exchangeStatus;
        @SerializedName("title")
        public String title;
    }

    public static class IndexInfo {
        public List<IndexData> data;
    }

    /**
     * Uses the same "ct", "7", "6" and "1" keys as BaseData, but for the nested plate_before_later
     * object of a StockData.
     */
    public static class PlateData implements Serializable {
        @SerializedName("ct")
        public int colorType = 0;
        @SerializedName("7")
        public String changeRate;
        @SerializedName("6")
        public String changeValue;
        @SerializedName("1")
        public String currentPrice;
        @SerializedName("pan")
        public int plateState;
        @SerializedName("text")
        public String text;
    }

    public static class PortfolioInfo {
        public List<StockData> data;
        /**
         * This is a primitive long, so it reads 0 rather than null when the key is absent, unlike
         * the boxed version in PortfolioUpdateResp.
         */
        public long version = 0;
    }

    public static class StockData extends BaseData {
        @SerializedName("anpan")
        public GreyMarketResp greyMarketData;
        @SerializedName("market_value")
        public String marketValue;
        @SerializedName("market_value_num")
        public String marketValueNum;
        @SerializedName("mk_err_ok")
        public String oldStockMark;
        @SerializedName("plate_before_later")
        public PlateData plateData;
        @SerializedName("p")
        public int positionFlag;
    }

}
