/*
 * Holds a stock calendar reply split into three sections read from the keys purchasing, listing
 * and listed. Each section is an Item with a title, column names and a list of Data rows. Each row
 * describes one security with its prices, dates, quota and flags. Every section and list starts as
 * an empty object, so a key missing from the reply gives empty data instead of null.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockCalendarListResp implements Serializable {


    public static class Item implements Serializable {
        @SerializedName("title")
        private String title = "";
        @SerializedName("show_type")
        private int show_type = 1;
        @SerializedName("item")
        private String item = "";
        @SerializedName("column_name")
        private List<String> column_name = new ArrayList<>();
        @SerializedName("data")
        private List<Data> data = new ArrayList<>();

        public List<String> getColumn_name() {
            return column_name;
        }

        public List<Data> getData() {
            return data;
        }

        public String getItem() {
            return item;
        }

        public String getTitle() {
            return title;
        }

        /**
         * True only when show_type is exactly 2; the default of 1 and any other value give false.
         */
        public boolean isSkipStock() {
            return show_type == 2;
        }

    }

    /**
     * One row of a section; the numbered keys fill the fields noted beside them, and prices, dates
     * and amounts are kept as strings exactly as sent.
     */
    public static class Data implements Serializable {
        @SerializedName("delay")
        private int delay = 0; // 是否延迟 大于0为延迟
        @SerializedName("102")
        private String englishName; // 英文名
        @SerializedName("daylimit")
        private String daylimit = "";
        @SerializedName("703")
        private String listingDate; //上市日期
        @SerializedName("100")
        private String exchangeId; // 交易所代码;
        @SerializedName("214")
        private String admissionFee; // 入场费;
        @SerializedName("706")
        private String issuePrice;  // 发行价格;
        @SerializedName("1")
        private String lastPrice; //最后一笔交易价格;
        /**
         * Defaults to 2 when the reply has no ct key; getCt returns it unchanged.
         */
        @SerializedName("ct")
        private int ct = 2;
        @SerializedName("212")
        private String purchaseDeadline;//  截止申购日
        @SerializedName("124")
        private String quota;// 额度;
        /**
         * Only the value 1 makes isMarginType true; the default 0 and any other number give false.
         */
        @SerializedName("203")
        private int marginFlag = 0;  // 是否属于保证金市场 1 属于
        @SerializedName("0")
        private String sctyId; //证券 ID
        @SerializedName("217")
        private String ScopeSale;  //公开发售
        @SerializedName("109")
        private String secuType; // 证券类型;
        @SerializedName("101")
        private String secuAbbr; //证券简称

        public String getAdmissionFee() {
            return admissionFee;
        }

        public int getCt() {
            return ct;
        }

        public String getDaylimit() {
            return daylimit;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getExchangeId() {
            return exchangeId;
        }

        public String getIssuePrice() {
            return issuePrice;
        }

        public String getLastPrice() {
            return lastPrice;
        }


        public String getListingDate() {
            return listingDate;
        }

        public String getPurchaseDeadline() {
            return purchaseDeadline;
        }

        public String getQuota() {
            return quota;
        }

        public String getScopeSale() {
            return ScopeSale;
        }

        public String getSctyId() {
            return sctyId;
        }

        public String getSecuAbbr() {
            return secuAbbr;
        }

        public String getSecuType() {
            return secuType;
        }

        /**
         * Any positive delay counts, e.g. 3 gives true while 0 or a negative value gives false.
         */
        public boolean isDelay() {
            return delay > 0;
        }

        public boolean isMarginType() {
            return marginFlag == 1;
        }
    }

    /**
     * Each section starts as an empty Item so its getter is non-null when the key is absent.
     */
    @SerializedName("purchasing")
    private Item purchasing = new Item();
    @SerializedName("listing")
    private Item listing = new Item();
    @SerializedName("listed")
    private Item listed = new Item();

    public Item getListed() {
        return listed;
    }

    public Item getListing() {
        return listing;
    }

    public Item getPurchasing() {
        return purchasing;
    }
}
