/*
 * Graph series for MultiGraph that reads each point's share-hold ratio from the K-line items of a
 * HoldingDetailGraphData. Its legend text comes from a string resource and its colour from a
 * colour resource.
 */
package com.zenbedex.ui.market.broker;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.BrokerHoldDetailResp;
import com.zenbedex.widget.market.MultiGraph;

class BrokerRatioData extends MultiGraph.PlainSeries {

    final HoldingDetailGraphData source;

    BrokerRatioData(HoldingDetailGraphData g) {
        source = g;
    }

    @Override
    public double getValue(int index) {
        // Index i maps directly to the i-th item of source.klines.
        BrokerHoldDetailResp.BrokerKLineItem kLineItem =
                source.klines.get(index);

        return kLineItem.getShareHoldRatio();
    }

    @Override
    public String getDescription() {
        return BaseApplication.getStringRes(R.string.holding_ratio);
    }

    @Override
    public int getColorIndex() {
        // read from resource file .
        return BaseApplication.getColorRes(R.color.st_text_master_common_white);
    }
}
