/*
 * Gson model of a dividend response: a count and a list of dividend items. Each item carries
 * security identity, dates, and matter/detail text in several language variants. Item equality and
 * hashing use only sctyId and exchangeId. Two items for the same security and exchange therefore
 * count as equal in sets and in contains checks, even if their dates or details differ.
 */
package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;

@Getter
public class StockDividendsResp implements Serializable {
    /**
     * num is read straight from the payload and is not checked against dividend.size(). It is 0
     * when absent.
     */
    @SerializedName("num")
    private int num = 0;
    @SerializedName("dividend")
    private List<DividendItem> dividend = new ArrayList<>();

    @Getter
    public static class DividendItem implements Serializable {
        @SerializedName("0")
        private String sctyId; //	证券ID
        @SerializedName("100")
        private String exchangeId = "";   //交易所代码
        @SerializedName("101")
        private String secuAbbr = "";   //证券简称
        @SerializedName("102")
        private String englishName;   //英文名称
        @SerializedName("109")
        private String secuType = "";   //证券类型
        @SerializedName("220")
        private String exemptionDate = "";   //	除息日
        @SerializedName("221")
        private String dividendsDate = "";    //	派息日

        @SerializedName("idx")
        private int index;  //	序号
        @SerializedName("717")
        private String dividendsDetail = "";   //派息详情
        @SerializedName("716")
        private String dividendsMatter = "";   //派息事项
        @SerializedName("740")
        private String dividendsDetailEng;   //派息详情(英文)
        @SerializedName("741")
        private String dividendsDetailCht;   //派息详情(繁体)
        @SerializedName("742")
        private String dividendsMatterEng;   //派息事项(英文)
        @SerializedName("743")
        private String dividendsMatterCht;  //	派息事项(繁体)

        /**
         * This is the only constructor, and it takes twelve arguments, so DividendItem has no
         * no-arg constructor. The constructor sets every field except englishName and index. Any
         * field initializers are overwritten by the arguments passed here.
         */
        public DividendItem(String sctyId, String exchangeId, String secuAbbr, String secuType, String exemptionDate, String dividendsDate, String dividendsMatter, String dividendsDetail, String dividendsDetailEng, String dividendsDetailCht, String dividendsMatterEng, String dividendsMatterCht) {
            this.sctyId = sctyId;
            this.exchangeId = exchangeId;
            this.secuAbbr = secuAbbr;
            this.secuType = secuType;
            this.exemptionDate = exemptionDate;
            this.dividendsDate = dividendsDate;
            this.dividendsMatter = dividendsMatter;
            this.dividendsDetail = dividendsDetail;
            this.dividendsDetailEng = dividendsDetailEng;
            this.dividendsDetailCht = dividendsDetailCht;
            this.dividendsMatterEng = dividendsMatterEng;
            this.dividendsMatterCht = dividendsMatterCht;
        }

        public String getEnglishName() {
            return englishName;
        }

        @Override
        public boolean equals(Object obj) {
            // Calls sctyId.equals on this item, so it throws NullPointerException when this item's
            // sctyId or exchangeId is null. Any object that is not a DividendItem compares
            // unequal.
            if (obj instanceof DividendItem) {
                DividendItem item = (DividendItem) obj;
                return sctyId.equals(item.getSctyId()) && exchangeId.equals(item.getExchangeId());
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps equal items in the same
            // hash bucket. Objects.hash accepts null values.
            return Objects.hash(sctyId, exchangeId);
        }
    }
}
