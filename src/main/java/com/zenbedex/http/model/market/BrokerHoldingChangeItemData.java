package com.zenbedex.http.model.market;

import java.io.Serializable;

import lombok.Getter;

/**
 * A broker's net change of holding over a period: shares bought (positive) or sold (negative),
 * that as display text, and its holding ratio before and after.
 */
@Getter
public class BrokerHoldingChangeItemData implements Serializable {
    private String brokerId;
    private String brokerName;
    private double netShares;
    private String netSharesString;
    private String preHoldRatio;
    private String shareHoldRatio;

    /** The size of the change, bought or sold, to scale both sides alike. */
    public double getAbsNetSharesNumber() {
        return Math.abs(netShares);
    }
}
