/*
 * Plain MultiGraph series labelled with the change-ratio string. getValue(which) returns the
 * change ratio of item which in the owner's kline list, so which must be below owner.getCount().
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ChangeRatioGraph extends MultiGraph.PlainSeries {

    final HoldingDetailGraphData owner;

    ChangeRatioGraph(HoldingDetailGraphData owner) {
        this.owner = owner;
    }

    @Override
    public String getDescription() {
        return BaseApplication.getStringRes(R.string.simplify_change_ratio);
    }

    @Override
    public double getValue(int which) {
        return owner.klines.get(which).getChangeRatio();
    }
}
