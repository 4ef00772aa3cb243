/*
 * Builds the body of a portfolio update. Builder collects a list of PortfolioItem entries, a
 * version and an echo flag, and build copies them into the private PortfolioUpdate held in data.
 * The item list is stored by reference.
 */
package com.zenbedex.http.model.portfolio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioUpdateReq {

    private PortfolioUpdate data;

    private PortfolioUpdateReq(Builder builder) {
        data = new PortfolioUpdate(builder);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * One entry, keyed like PortfolioUpdateResp.PortfolioUpdateOne. The constructor overwrites
     * every default, so null arguments stay null.
     */
    public static class PortfolioItem {
        @SerializedName("0")
        String code = "";
        @SerializedName("100")
        String market = "";
        @SerializedName("stock_type")
        String stock_type = "";
        @SerializedName("p")
        int position = 0;

        public PortfolioItem(String code, String market, String stock_type, int position) {
            this.code = code;
            this.market = market;
            this.stock_type = stock_type;
            this.position = position;
        }
    }

    public static class Builder {
        /**
         * Unlike the query builder, this list has no default and stays null unless portfolios is
         * called. is_echo defaults to 1.
         */
        private List<PortfolioItem> portfolio;
        private long version = 0;
        private int is_echo = 1;

        public PortfolioUpdateReq build() {
            return new PortfolioUpdateReq(this);
        }

        public Builder echo(int flag) {
            is_echo = flag;
            return this;
        }

        public Builder portfolios(List<PortfolioItem> portfolios) {
            this.portfolio = portfolios;
            return this;
        }

        public Builder version(long version) {
            this.version = version;
            return this;
        }
    }

    private static class PortfolioUpdate {
        List<PortfolioItem> portfolio;
        long version = 0;
        int is_echo = 1;

        private PortfolioUpdate(Builder builder) {
            portfolio = builder.portfolio;
            version = builder.version;
            is_echo = builder.is_echo;
        }
    }

}
