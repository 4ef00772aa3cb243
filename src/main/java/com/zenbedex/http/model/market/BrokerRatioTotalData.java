package com.zenbedex.http.model.market;

import java.io.Serializable;

import lombok.Getter;

/**
 * Number of brokers holding the stock and the ratio of the shares they hold together.
 */
@Getter
public class BrokerRatioTotalData implements Serializable {
    private String updateTime;
    private int brokerNumber;
    private double ratio;
}
