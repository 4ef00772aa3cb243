/*
 * Exposes the change ratio of each HgtRateData row as a line, which HgtRateData serves as its
 * volume series.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

/**
 * 沪深港通涨跌幅折线数据.
 */
class HgtChangeRatioSeries extends MultiGraph.PlainSeries {
	final HgtRateData data;

	HgtChangeRatioSeries(HgtRateData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.simplify_change_ratio);
	}

	/**
	 * The index shares its positions with HgtRateData.getDate, and an index at or past getCount
	 * throws.
	 */
	@Override
	public double getValue(int index) {
		return data.hgtDetails.get(index).getChangeRatio();
	}
}
