/*
 * Adapts a list of broker kline items to MultiGraph.GraphData. The constructor reverses the list,
 * wraps it read-only and builds five series that each read one field from it by index. getDate and
 * getCount use the same list, so index i refers to the same day in every series. Colour and style
 * indexes come from GraphStyles, keyed on this instance.
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.http.model.market.BrokerHoldDetailResp;
import com.zenbedex.widget.market.GraphStyles;
import com.zenbedex.widget.market.MultiGraph;

import java.util.Collections;
import java.util.List;

public class HoldingDetailGraphData implements MultiGraph.GraphData {

    List<BrokerHoldDetailResp.BrokerKLineItem> klines;
    private MultiGraph.PlainSeries baseGraph;
    private MultiGraph.PlainSeries closePriceGraph;
    private MultiGraph.PlainSeries changeRatioGraph;
    private MultiGraph.SignedSeries netSharesGraph, holdingAmountGraph;

    public HoldingDetailGraphData(List<BrokerHoldDetailResp.BrokerKLineItem> klines) {
        if (klines == null) {
            this.klines = Collections.emptyList();
        } else {
            // This reverses the caller's list in place before wrapping it. A null list becomes an
            // empty immutable list, so getCount returns 0.
            Collections.reverse(klines);
            this.klines = Collections.unmodifiableList(klines);
        }
        baseGraph = new BrokerRatioData(this);
        closePriceGraph = new ClosePriceGraph(this);
        changeRatioGraph = new ChangeRatioGraph(this);
        netSharesGraph = new NetSharesGraph(this);
        holdingAmountGraph = new HoldingAmountGraph(this);
    }

    /**
     * The slots map as follows: volume gives change ratio, ratio gives holding amount, turnover
     * gives close price, price gives BrokerRatioData and delta gives net shares.
     */
    @Override
    public MultiGraph.PlainSeries getVolumeSeries() {
        return changeRatioGraph;
    }

    @Override
    public MultiGraph.SignedSeries getRatioSeries() {
        return holdingAmountGraph;
    }

    @Override
    public MultiGraph.PlainSeries getTurnoverSeries() {
        return closePriceGraph;
    }

    @Override
    public String getDate(int which) {
        return klines.get(which).getTradeDay();
    }

    @Override
    public MultiGraph.PlainSeries getPriceSeries() {
        return baseGraph;
    }

    @Override
    public MultiGraph.SignedSeries getDeltaSeries() {
        return netSharesGraph;
    }

    @Override
    public int getCount() {
        return klines.size();
    }

    @Override
    public boolean shouldColorize() {
        return GraphStyles.isStyleEnabled(this);
    }

    @Override
    public int getDeltaIndex() {
        return GraphStyles.getSecondStyle(this);
    }

    @Override
    public int getRatioIndex() {
        return GraphStyles.getFirstStyle(this);
    }
}
