/*
 * Gson model of a listing section. The top-level object holds one Item, which carries a title, a
 * display mode, column names and a list of Data rows. Each row describes one stock with its code,
 * name, issue price, grey-market date and listing date. isSkipStock() turns the show_type code
 * into a boolean for callers.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockListingResp implements Serializable {
    @SerializedName("listing")
    private Item listingData;

    public Item getListingData() {
        return listingData;
    }

    public static class Item implements Serializable {
        @SerializedName("title")
        private String title = "";
        @SerializedName("show_type")
        private int showType = 1; // 2:#跳转到股票交易
        @SerializedName("item")
        private String item = "";
        /**
         * Column names and data rows are separate lists, and nothing in this class ties their
         * sizes together.
         */
        @SerializedName("column_name")
        private List<String> columnName = new ArrayList<>();
        @SerializedName("data")
        private List<Data> data = new ArrayList<>();

        public boolean isSkipStock() {
            return showType == 2;
        }

        /**
         * Returns the live list, not a copy or a read-only view, so callers can change the model's
         * contents.
         */
        public List<String> getColumnName() {
            return columnName;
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
    }

    /**
     * One listing row. None of its fields has a default, so each stays null when its key is
     * absent.
     */
    public static class Data implements Serializable {
        @SerializedName("102")
        private String englishName; //	英文缩写
        @SerializedName("anpan")
        private GreyMarketResp greyMarket;
        @SerializedName("0")
        private String stockCode;
        @SerializedName("101")
        private String stockName;
        @SerializedName("200")
        private String issuePrice; // 发行股价
        @SerializedName("100")
        private String marketCode;
        @SerializedName("109")
        private String stockType;
        @SerializedName("233")
        private String greyMarketDate;// 暗盘交易日
        @SerializedName("703")
        private String listingDate; // 上市日期

        public String getEnglishName() {
            return englishName;
        }

        public String getStockName() {
            return stockName;
        }

        public GreyMarketResp getGreyMarket() {
            return greyMarket;
        }

        public String getGreyMarketDate() {
            return greyMarketDate;
        }

        public String getIssuePrice() {
            return issuePrice;
        }

        public String getListingDate() {
            return listingDate;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public String getStockType() {
            return stockType;
        }
    }
}
