/*
 * Signed MultiGraph series labelled with the holding-amount string. getValue(which) returns the
 * shares of item which in the owner's kline list, so which must stay below owner.getCount().
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class HoldingAmountGraph extends MultiGraph.SignedSeries {

    final HoldingDetailGraphData owner;

    HoldingAmountGraph(HoldingDetailGraphData owner) {
        this.owner = owner;
    }

    @Override
    public String getDescription() {
        return BaseApplication.getStringRes(R.string.holding_amount);
    }

    @Override
    public double getValue(int which) {
        return owner.klines.get(which).getSharesDouble();
    }
}
