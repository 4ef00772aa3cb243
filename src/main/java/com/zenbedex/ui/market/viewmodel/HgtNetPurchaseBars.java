/*
 * Supplies the net purchase amount of each HgtRateData row as signed bars, returned by
 * HgtRateData.getDeltaSeries.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

/**
 * 沪深港通净买入柱状图数据.
 */
class HgtNetPurchaseBars extends MultiGraph.SignedSeries {
	final HgtRateData data;

	HgtNetPurchaseBars(HgtRateData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.net_buy_number);
	}

	/**
	 * Counts from the first row after HgtRateData has reversed its input.
	 */
	@Override
	public double getValue(int index) {
		return data.hgtDetails.get(index).getNetPurchaseAmount();
	}
}
