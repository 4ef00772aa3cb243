/*
 * Exposes the holding ratio of each HgtRateData row as the price line, and overrides getColorIndex
 * with a value from a color resource.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

/**
 * 持股占比折线图数据.
 */
 class HoldingRatioSeries extends MultiGraph.PlainSeries {
	final HgtRateData data;

	HoldingRatioSeries(HgtRateData data) {
		this.data = data;
	}

	@Override
	public int getColorIndex() {
		return BaseApplication.getColorRes(R.color.st_text_master_common_white);
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.holding_ratio);
	}

	/**
	 * An index at or beyond HgtRateData.getCount throws from List.get.
	 */
	@Override
	public double getValue(int index) {
		return data.hgtDetails.get(index).getHoldingRadio();
	}
}
