/*
 * Holds the market quotes payload: ranking sections, index data, minute data, section titles, a
 * price-limit block, an IPO list and a delay value. Gson calls the private no-argument
 * constructors by reflection, so the defaults set there or in field initializers apply whenever a
 * key is absent, and values from the JSON then overwrite them. Defaulted lists are the immutable
 * Collections.emptyList(), so callers can iterate without a null check but must not add to them.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MarketQuotesResp implements Serializable {
    /**
     * Collections.emptyList() is a method call and not a constant, so values that Gson writes to
     * these final fields are still seen by readers.
     */
    @SerializedName("rank")
    public final List<RankItem> rank = Collections.emptyList();
    /**
     * index stays null when its key is missing, unlike the list fields.
     */
    @SerializedName("index")
    public final IndexData index = null;
    @SerializedName("minute")
    public final List<MinuteKBean> minute = Collections.emptyList();
    @SerializedName("stock_dividend_title")
    public final String stockDividendTitle;
    @SerializedName("new_canlendar_title")
    public final String newCalendarTitle;
    @SerializedName("margin_title")
    public final String marginTitle;
    @SerializedName("price_limit")
    public final PriceLimitData priceLimit;
    @SerializedName("ipolist")
    public final List<String> ipoList;
    @SerializedName("delay")
    public final int delay;

    // Defaults are assigned here so the final fields are not compile-time constants and Gson values are read
    private MarketQuotesResp() {
        stockDividendTitle = "";
        newCalendarTitle = "";
        marginTitle = "";
        priceLimit = null;
        ipoList = Collections.emptyList();
        delay = 0;
    }

    /**
     * title and sector use inline null initializers, and null is never a compile-time constant, so
     * readers see the values Gson writes.
     */
    public static class RankItem implements Serializable {
        @SerializedName("title")
        public final String title = null;
        @SerializedName("sector")
        public final String sector = null;
        @SerializedName("show_type")
        public final int showType;
        @SerializedName("sort_field")
        public final int sortField;
        @SerializedName("stock_type")
        public final String stockType;
        @SerializedName("list_type")
        public final String listType;
        @SerializedName("reverse")
        public final int reverse;
        @SerializedName("delay")
        public final int delay;
        @SerializedName("delay_hk")
        public final int delayHk;
        @SerializedName("delay_hs")
        public final int delayHs;

        @SerializedName("data")
        public final List<RankItemDetailResp> dataPopular;

        /**
         * A missing show_type, sort_field or reverse key leaves -1, which callers can tell apart
         * from a 0 sent in the JSON.
         */
        private RankItem() {
            showType = -1;
            sortField = -1;
            stockType = null;
            listType = null;
            reverse = -1;
            delay = 0;
            delayHk = 0;
            delayHs = 0;
            dataPopular = Collections.emptyList();
        }
    }

    public static class IndexData implements Serializable {
        @SerializedName("focus_index")
        public final int focusIndex;
        @SerializedName("data")
        public final List<IndexItem> dataBean;

        private IndexData() {
            focusIndex = 0;
            dataBean = Collections.emptyList();
        }
    }

    public static class IndexItem implements Serializable {
        @SerializedName("0")
        private String sctyId;
        @SerializedName("100")
        private String exchangeId;
        @SerializedName("101")
        private String secuAbbr;
        @SerializedName("102")
        private String englishName;
        /**
         * These non-final strings keep their "--" or "0.0" defaults when their key is absent,
         * while the final fields below take their defaults from the constructor.
         */
        @SerializedName("7")
        private String changeRatio = "--";
        @SerializedName("6")
        private String changeValue = "--";
        @SerializedName("1")
        private String lastPrice = "0.0";
        @SerializedName("delay")
        public final int delay;
        @SerializedName("ct")
        public final int colorType;
        @SerializedName("stock_type")
        public final String stockType;

        private IndexItem() {
            delay = 0;
            colorType = 0;
            stockType = "";
        }

        public String getChangeRatio() {
            return changeRatio;
        }

        public String getChangeValue() {
            return changeValue;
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
    }
}
