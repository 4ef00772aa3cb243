/*
 * Holds a search reply in three levels: SearchResp wraps response, which wraps docs, a list of
 * DocsBean records that each describe one matching security. Every field is public and final and
 * is set only through constructors, so objects do not change after creation. When Gson decodes a
 * reply it sets these final fields by reflection from the keys named in @SerializedName. A key
 * missing from the JSON leaves null, or 0 for hsgConnectFlag.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SearchResp {
    /**
     * May be null when the reply has no response key, so check it before reading docs.
     */
    public final ResponseBean response;

    public SearchResp(ResponseBean response) {
        this.response = response;
    }

    public static final class ResponseBean {
        public final List<DocsBean> docs;

        public ResponseBean(List<DocsBean> docs) {
            this.docs = docs;
        }
    }

    public static final class DocsBean {
        @SerializedName("CNParticular")
        public final String particularCH;
        @SerializedName("CNEvent")
        public final String eventCH;
        @SerializedName("ExDate")
        public final String exDate;
        @SerializedName("PayDate")
        public final String payDate;
        @SerializedName("SecuMarket")
        public final String marketCode;
        @SerializedName("third_class")
        public final String stockType;
        /**
         * The only primitive field, so it reads as 0 instead of null when the key is absent.
         */
        @SerializedName("HSGConnectFlag")
        public final int hsgConnectFlag;
        @SerializedName("Symbol")
        public final String symbol;
        @SerializedName("SecuCategory")
        public final String stockCategory;
        @SerializedName("SecuCode")
        public final String stockCode;
        @SerializedName("Name")
        public final String chineseName;
        @SerializedName("ListedState")
        public final String listedState;
        @SerializedName("TrdChnName")
        public final String traditionalName;
        @SerializedName("EngName")
        public final String englishName;

        /**
         * Arguments follow field order, with one int among thirteen strings, so two neighbouring
         * strings can be swapped without any compile error.
         */
        public DocsBean(String particularCH, String eventCH, String exDate, String payDate, String marketCode, String stockType, int hsgConnectFlag, String symbol, String stockCategory, String stockCode, String chineseName, String listedState, String traditionalName, String englishName) {
            this.particularCH = particularCH;
            this.eventCH = eventCH;
            this.exDate = exDate;
            this.payDate = payDate;
            this.marketCode = marketCode;
            this.stockType = stockType;
            this.hsgConnectFlag = hsgConnectFlag;
            this.symbol = symbol;
            this.stockCategory = stockCategory;
            this.stockCode = stockCode;
            this.chineseName = chineseName;
            this.listedState = listedState;
            this.traditionalName = traditionalName;
            this.englishName = englishName;
        }
    }
}
