/*
 * Exposes the close price of each HgtRateData row as a line, which HgtRateData returns from
 * getTurnoverSeries.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

/**
 * 沪深港通收盘价折线数据.
 */
class HgtClosePriceSeries extends MultiGraph.PlainSeries {
	final HgtRateData data;

	HgtClosePriceSeries(HgtRateData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.close_price);
	}

	/**
	 * Reads hgtDetails directly, so the index must be below HgtRateData.getCount.
	 */
	@Override
	public double getValue(int index) {
		return data.hgtDetails.get(index).getClosePrice();
	}
}
