/*
 * Supplies the holdings of each HgtRateData row as a signed bar series, returned by
 * HgtRateData.getRatioSeries.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

/**
 * 持股量柱状图数据.
 */
class HgtHoldingsBars extends MultiGraph.SignedSeries {
	final HgtRateData data;

	HgtHoldingsBars(HgtRateData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.holding_amount);
	}

	/**
	 * An index out of range throws from List.get.
	 */
	@Override
	public double getValue(int index) {
		return data.hgtDetails.get(index).getHoldings();
	}
}
