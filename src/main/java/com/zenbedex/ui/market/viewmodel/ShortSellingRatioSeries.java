/*
 * Exposes the short-selling ratio of each ShortSellingData row as the price line, drawn in the
 * cyan color resource.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ShortSellingRatioSeries extends MultiGraph.PlainSeries {
	final ShortSellingData data;

	ShortSellingRatioSeries(ShortSellingData data) {
		this.data = data;
	}

	@Override
	public int getColorIndex() {
		return BaseApplication.getColorRes(R.color.cyan);
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.short_selling_ratio);
	}

	/**
	 * The index follows ShortSellingData.getDate after the rows have been reversed.
	 */
	@Override
	public double getValue(int index) {
		return data.shortSellingDetails.get(index).getShortSellingRatio();
	}
}
