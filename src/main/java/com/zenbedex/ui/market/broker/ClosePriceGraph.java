/*
 * Plain MultiGraph series labelled "close price". getValue(which) returns the close price of item
 * which in the owner's kline list, indexed the same as every other series of that owner.
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ClosePriceGraph extends MultiGraph.PlainSeries {

    final HoldingDetailGraphData owner;

    ClosePriceGraph(HoldingDetailGraphData owner) {
        this.owner = owner;
    }

    @Override
    public String getDescription() {
        return BaseApplication.getStringRes(R.string.close_price);
    }

    @Override
    public double getValue(int which) {
        return owner.klines.get(which).getClosePrice();
    }
}
