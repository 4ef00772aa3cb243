/*
 * Signed MultiGraph series labelled with the net-buy string. getValue(which) returns the net
 * shares of item which in the owner's kline list, so which must stay below owner.getCount().
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class NetSharesGraph extends MultiGraph.SignedSeries {

    final HoldingDetailGraphData owner;

    NetSharesGraph(HoldingDetailGraphData owner) {
        this.owner = owner;
    }

    @Override
    public String getDescription() {
        return BaseApplication.getStringRes(R.string.net_buy_number);
    }

    @Override
    public double getValue(int which) {
        return owner.klines.get(which).getNetSharesDouble();
    }
}
