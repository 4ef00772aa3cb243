/*
 * Builds the body of a portfolio query. Builder collects the index and portfolio code lists and
 * two int flags, and build copies them into the private PortfolioQuery held in data, whose
 * snake_case field names differ from the builder's. The lists are stored by reference, not copied.
 */
package com.zenbedex.http.model.portfolio;

import java.util.ArrayList;
import java.util.List;

public class PortfolioQueryReq {

    /**
     * Values for needIndex; both the builder and the query default to GET_PORTFOLIO_AND_INDEX.
     */
    public static final int ONLY_GET_INDEX = 1;
    public static final int GET_PORTFOLIO_AND_INDEX = 0;
    private PortfolioQuery data;

    private PortfolioQueryReq(Builder builder) {
        data = new PortfolioQuery(builder);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Both lists start empty, and passing null to index or portfolio replaces them with null.
         */
        private List<String> index = new ArrayList<>();
        private List<String> portfolio = new ArrayList<>();
        private int needIndex = GET_PORTFOLIO_AND_INDEX;
        private int not_need_version = 0;

        public PortfolioQueryReq build() {
            return new PortfolioQueryReq(this);
        }

        public Builder index(List<String> index) {
            this.index = index;
            return this;
        }

        public Builder needIndex(int needIndex) {
            this.needIndex = needIndex;
            return this;
        }

        public Builder notNeedVersion(int flag) {
            not_need_version = flag;
            return this;
        }

        public Builder portfolio(List<String> portfolio) {
            this.portfolio = portfolio;
            return this;
        }
    }

    private static class PortfolioQuery {
        private List<String> index;
        private List<String> portfolio;
        private int need_index = GET_PORTFOLIO_AND_INDEX;
        private int not_need_version = 0;

        private PortfolioQuery(Builder builder) {
            index = builder.index;
            portfolio = builder.portfolio;
            need_index = builder.needIndex;
            not_need_version = builder.not_need_version;
        }
    }

}
