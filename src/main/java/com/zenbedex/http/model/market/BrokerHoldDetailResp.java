package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * The holding of one broker in a stock: the brokers to choose from, the broker's holding by day
 * for the graph, and the first page of its table.
 */
@Getter
public class BrokerHoldDetailResp implements Serializable {
    private List<BrokerItem> brokerList;
    private BrokerKLine brokerKLine;
    private BrokerTableData brokerTableData;

    /**
     * A broker holding the stock, to pick for the detail.
     */
    @Getter
    public static class BrokerItem implements Serializable {
        private String brokerId;
        private String brokerName;
    }

    /**
     * The broker's holding day by day.
     */
    @Getter
    public static class BrokerKLine implements Serializable {
        private String updateTime;
        private List<BrokerKLineItem> list;
    }

    /**
     * One day of the broker's holding, with the stock's close and change that day.
     */
    @Getter
    public static class BrokerKLineItem implements Serializable {
        private String tradeDay;
        private double shareHoldRatio;
        @SerializedName("shares")
        private double sharesDouble;
        @SerializedName("netShares")
        private double netSharesDouble;
        private double closePrice;
        private double changeRatio;
    }
}
