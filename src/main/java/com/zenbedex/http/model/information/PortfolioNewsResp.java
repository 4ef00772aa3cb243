/*
 * Response for portfolio news: a next value and a list of NewsItem, each read from numeric JSON
 * keys, with its related stocks under stock_info.
 */
package com.zenbedex.http.model.information;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PortfolioNewsResp {

    @SerializedName("next")
    public final String next;
    
    @SerializedName("data")
    public final List<NewsItem> data;
    
    public PortfolioNewsResp(String next, List<NewsItem> data) {
        this.next = next;
        this.data = data;
    }

    public static final class NewsItem {
        /**
         * Gson binds title, source, newsId, url and timestamp to the keys 900, 901, 905, 908 and
         * 910, so the Java names can change without affecting parsing.
         */
        @SerializedName("900")
        public final String title;
        
        @SerializedName("901")
        public final String source;
        
        @SerializedName("905")
        public final String newsId;

        @SerializedName("908")
        public final String url;
        
        @SerializedName("910")
        public final long timestamp;
        
        @SerializedName("stock_info")
        public final List<StockResp> stockInfos;
       
        public NewsItem(String title, String source, String newsId, String url, long timestamp, List<StockResp> stockInfos) {
           this.title = title;
           this.source = source;
           this.newsId = newsId;
           this.url = url;
           this.timestamp = timestamp;
           this.stockInfos = stockInfos;
        }
    }
}
