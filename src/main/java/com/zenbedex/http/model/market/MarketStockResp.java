package com.zenbedex.http.model.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trading state of one market ("hk", "am", "sh"), e.g. "OPEN".
 */
public class MarketStockResp implements Serializable {
    @SerializedName("100")
    private String exchangeId = "";
    private String marketState;

    public String getExchangeId() {
        return exchangeId;
    }

    public String getMarketState() {
        return marketState;
    }
}
