/*
 * Plots the change ratio of each ShortSellingData row as a plain line, labelled from a string
 * resource.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ChangeRatioSeries extends MultiGraph.PlainSeries {
	final ShortSellingData data;

	ChangeRatioSeries(ShortSellingData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.simplify_change_ratio);
	}

	/**
	 * The index follows ShortSellingData.getDate, and an index out of range throws from List.get.
	 */
	@Override
	public double getValue(int index) {
		return data.shortSellingDetails.get(index).getChangeRatio();
	}
}
