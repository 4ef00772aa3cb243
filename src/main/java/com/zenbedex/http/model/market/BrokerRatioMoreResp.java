package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * All brokers holding a stock, by the ratio of the shares they hold.
 */
@Getter
public class BrokerRatioMoreResp implements Serializable {
    private List<BrokerRatioMoreItemData> list;
    private BrokerRatioMoreTotalData total;

    /**
     * A broker, the ratio of the shares it holds (as a number and as text), their value and
     * number.
     */
    @Getter
    public static class BrokerRatioMoreItemData implements Serializable {
        private String brokerId;
        private String brokerName;
        private double ratio;
        private String ratioString;
        private String marketValue;
        private String shares;
    }

    /**
     * Number of brokers holding the stock and the ratio they hold together.
     */
    @Getter
    public static class BrokerRatioMoreTotalData implements Serializable {
        private String updateTime;
        private int brokerNumber;
        private String ratio;
    }
}
