/*
 * Request body listing the stocks to fetch news for, with a next value that PortfolioNewsResp also
 * carries.
 */
package com.zenbedex.http.model.information;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PortfolioNewsReq {
    public final List<NewsItemReq> data;
    
    public final String next;
    
    public PortfolioNewsReq(List<NewsItemReq> data, String next) {
        this.data = data;
        this.next = next;
    }

    public static final class NewsItemReq {
        /**
         * JSON keys are numeric: the market code is sent under "100" and the stock code under "0",
         * so renaming the Java fields does not change the payload.
         */
        @SerializedName("100")
        public final String marketCode;

        @SerializedName("0")
        public final String stockCode;
        
        @SerializedName("stock_type")
        public final String stockType;
        
        public NewsItemReq(String marketCode, String stockCode, String stockType) {
           this.marketCode = marketCode;
           this.stockCode = stockCode;
           this.stockType = stockType;
        }
    }
}
