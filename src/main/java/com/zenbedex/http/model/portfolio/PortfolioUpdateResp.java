/*
 * Gson model for the reply to a portfolio update, using the same keys as
 * PortfolioUpdateReq.PortfolioItem. version is a boxed Long, so it is null when absent, and
 * unboxing it then would throw.
 */
package com.zenbedex.http.model.portfolio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioUpdateResp {

    public List<PortfolioUpdateOne> portfolio;
    public Long version;

    public static class PortfolioUpdateOne {
        @SerializedName("0")
        public String code;
        @SerializedName("100")
        public String market;
        @SerializedName("stock_type")
        public String stockType;
        @SerializedName("p")
        public int position = 0;
    }

}
