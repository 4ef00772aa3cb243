package com.zenbedex.http.model.market;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;

/**
 * The brokers that bought (netIn) and sold (netOut) the most shares over a period.
 */
@Getter
public class BrokerNetData implements Serializable {
    private String updateTime;
    private List<BrokerHoldingChangeItemData> netIn;
    private List<BrokerHoldingChangeItemData> netOut;
}
