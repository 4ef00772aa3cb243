/*
 * Supplies the traded shares of each ShortSellingData row as signed bars, returned by
 * ShortSellingData.getRatioSeries.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class TradedSharesBars extends MultiGraph.SignedSeries {
	final ShortSellingData data;

	TradedSharesBars(ShortSellingData data) {
		this.data = data;
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.traded_shares);
	}

	/**
	 * The index follows the reversed rows, matching ShortSellingData.getDate.
	 */
	@Override
	public double getValue(int index) {
		return data.shortSellingDetails.get(index).getTradedShares();
	}
}
