package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * A page of a broker's holding table; num is the number of rows in all pages.
 */
@Getter
public class BrokerTableData implements Serializable {
    private int num;
    private List<BrokerTableItem> list;

    /**
     * One day of the table; index is the row's place, sent back to get the next page.
     */
    @Getter
    public static class BrokerTableItem implements Serializable {
        @SerializedName("idx")
        private int index;
        private String tradeDay;
        private String shareHoldRatio;
        private String shares;
        private String netShares;
        private int colorType;
    }
}
