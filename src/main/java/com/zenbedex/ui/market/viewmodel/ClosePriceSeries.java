/*
 * Plots the close price of each ShortSellingData row as a plain line, which ShortSellingData
 * returns from getTurnoverSeries.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ClosePriceSeries extends MultiGraph.PlainSeries {
	final ShortSellingData data;

	ClosePriceSeries(ShortSellingData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.close_price);
	}

	/**
	 * Reads the reversed row list, so index 0 is the last row the caller supplied.
	 */
	@Override
	public double getValue(int index) {
		return data.shortSellingDetails.get(index).getClosePrice();
	}
}
