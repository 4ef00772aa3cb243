/*
 * Gson-mapped feed response with a main items list, an optional calendar entry and a stockmove
 * list, all built from InfoItemModel. Each InfoItemModel holds article fields, an optional
 * StockInfo quote and a stock_info list. Most fields are final and set only through the full
 * constructor or by Gson; type and extra stay mutable.
 */
package com.zenbedex.http.model.information;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯的Model
 * <br>
 */
public final class InfoResp implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes; the nested classes use the same value.
     */
    private static final long serialVersionUID = 100L;

    @SerializedName("items")
    public final List<InfoItemModel> items;

    /**
     * calendar and stockMoveItems have no constructor parameter or setter, so they are set only by
     * deserialization and stay null when the constructor is used.
     */
    @SerializedName("calendar")
    private InfoItemModel calendar;

    @SerializedName("stockmove")
    private List<InfoItemModel> stockMoveItems;

    public InfoResp(List<InfoItemModel> items) {
        this.items = items;
    }

    public InfoItemModel getCalendar() {
        return calendar;
    }

    public List<InfoItemModel> getStockMoveItems() {
        return stockMoveItems;
    }

    /**
     * 项目模型
     * <br>
     */
    public static final class InfoItemModel implements Serializable {

        private static final long serialVersionUID = 100L;

        /**
         * extra is the only field without SerializedName, so Gson matches it by its own name;
         * setExtra lets code attach child items of the same type afterwards.
         */
        private List<InfoItemModel> extra;

        @SerializedName("id")
        public final long id;
        @SerializedName("contentUrl")
        public final String contentUrl;
        
        /**
         * type is the only non-final JSON field here, so it can be reassigned after construction.
         */
        @SerializedName("type")
        public String type;

        @SerializedName("title")
        public final String title;
        @SerializedName("desc")
        public final String desc;
        @SerializedName("thumbnailUrl")
        public final String thumbnailUrl;

        @SerializedName("shareImage")
        public final String shareImage;

        @SerializedName("author")
        public final String author;
        @SerializedName("updateTime")
        public final long updateTime;
        @SerializedName("updateFlag")
        public final String updateFlag;

        @SerializedName("isTop")
        public final boolean isTop;

        @SerializedName("stock")
        public final StockInfo stockInfo;

        @SerializedName("subType")
        public final String subType;

        @SerializedName("goodTo")
        public final String goodTo;
        @SerializedName("badTo")
        public final String badTo;

        @SerializedName("newFlag")
        public final int newFlag;
        
        @SerializedName("cardsCount")
        public final int cardCount;

        @SerializedName("releaseType")
        public final String releaseType;

        /**
         * Uses the snake_case key stock_info, unlike the camelCase keys around it;
         * PortfolioNewsResp maps the same key to the same StockResp list.
         */
        @SerializedName("stock_info")
        public final List<StockResp> stockList;
       
        /**
         * Placeholder constructor that sets only type; numbers are 0, isTop is false, and every
         * reference, including stockInfo and stockList, is null.
         */
        public InfoItemModel(String type) {
            this(0, null, type, null, null, null, null, null, 0, null, false, null, null, null, null, 0, 0, null, null);
        }

        public List<InfoItemModel> getExtra() {
            return extra;
        }

        public void setExtra(List<InfoItemModel> extra) {
            this.extra = extra;
        }

        /**
         * Argument order differs from field declaration order, since subType, goodTo and badTo
         * come before stockInfo, so positional calls must follow this signature.
         */
        public InfoItemModel(long id, String contentUrl, String type, String title, String desc, String thumbnailUrl, String shareImage, String author, long updateTime, String updateFlag, boolean isTop, String subType, String goodTo, String badTo, StockInfo stockInfo, int newFlag, int cardCount, String releaseType, List<StockResp> stockList) {
            this.id = id;
            this.contentUrl = contentUrl;
            this.type = type;
            this.title = title;
            this.desc = desc;
            this.thumbnailUrl = thumbnailUrl;
            this.shareImage = shareImage;
            this.author = author;
            this.updateTime = updateTime;
            this.updateFlag = updateFlag;
            this.isTop = isTop;
            this.subType = subType;
            this.goodTo = goodTo;
            this.badTo = badTo;
            this.stockInfo = stockInfo;
            this.newFlag = newFlag;
            this.cardCount = cardCount;
            this.releaseType = releaseType;
            this.stockList = stockList;
        }
    }

    public static final class StockInfo implements Serializable {
        private static final long serialVersionUID = 100L;

        @SerializedName("symbol")
        public final String symbol;
        @SerializedName("name")
        public final String name;
        @SerializedName("type")
        public final String type;
        /**
         * changeRatio is a double here, while DailyInfoResp's StockBean keeps it as a String.
         */
        @SerializedName("changeRatio")
        public final double changeRatio;

        public StockInfo(String symbol, String name, String type, double changeRatio) {
            this.symbol = symbol;
            this.name = name;
            this.type = type;
            this.changeRatio = changeRatio;
        }
    }
}
