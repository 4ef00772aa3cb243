/*
 * Serializable model of a daily information feed: a list of groups, each holding ItemsBean entries
 * with an optional StockBean quote. ItemsBean and StockBean have no constructors or setters, so
 * their fields are filled only by reflection, such as JSON deserialization, and are read through
 * getters. StockBean splits its symbol into a market part and a stock code part.
 */
package com.zenbedex.http.model.information;

import cn.belnorex.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class DailyInfoResp implements Serializable{


    /**
     * Nested list in which each inner list is one group of items; the constructor stores the
     * passed reference as is.
     */
    private List<List<ItemsBean>> items;

    public DailyInfoResp(List<List<ItemsBean>> listItems) {
        this.items = listItems;
    }

    public List<List<ItemsBean>> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable{

        private long id;
        private String contentUrl;
        private String type;
        private StockBean stock;
        private String title;
        private String desc;
        private String content;
        /**
         * updateTime is kept as a String here, whereas InfoResp.InfoItemModel stores it as a long.
         */
        private String updateTime;
        private String thumbnailUrl;
        private int newFlag;
        private String pdfSourceUrl;
        private int cardsCount;
        private boolean isTop;
        private String groupTime;
        private String updateFlag;
        private String author;

        public String getAuthor() {
            return author;
        }

        public int getCardsCount() {
            return cardsCount;
        }

        public String getContent() {
            return content;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getDesc() {
            return desc;
        }

        public String getGroupTime() {
            return groupTime;
        }

        public long getId() {
            return id;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public String getPdfSourceUrl() {
            return pdfSourceUrl;
        }

        public StockBean getStock() {
            return stock;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUpdateFlag() {
            return updateFlag;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isTop() {
            return isTop;
        }

        public static class StockBean implements Serializable{
            private String symbol;
            private String name;
            private String changeRatio;
            private String type;


            public String getChangeRatio() {
                return changeRatio;
            }

            /**
             * The market is the first two characters of symbol, taken with
             * StringUtils.substringRange(symbol, 0, 2, symbol). getStockCode starts at index 2, so
             * the two methods split one symbol. For SH600000 this is the SH prefix.
             */
            public String getMarket() {
                return StringUtils.substringRange(symbol, 0, 2, symbol);
            }

            public String getName() {
                return name;
            }


            /**
             * Complements getMarket by taking symbol from index 2 onward, again passing symbol as
             * the final argument.
             */
            public String getStockCode() {
                return StringUtils.substringFrom(symbol, 2, symbol);
            }


            public String getSymbol() {
                return symbol;
            }

            public String getType() {
                return type;
            }
        }
    }
}
