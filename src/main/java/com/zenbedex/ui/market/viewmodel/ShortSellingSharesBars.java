/*
 * Supplies the short-selling shares of each ShortSellingData row as signed bars for the delta
 * slot.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.widget.market.MultiGraph;

class ShortSellingSharesBars extends MultiGraph.SignedSeries {
	final ShortSellingData data;

	ShortSellingSharesBars(ShortSellingData data) {
		this.data = data;
	}

	/**
	 * Both sign colours return cyan whatever forPositiveScale is, so positive and negative bars
	 * look alike.
	 */
	@Override
	public int getSignColor(boolean forPositiveScale) {
		return BaseApplication.getColorRes(R.color.cyan);
	}

	@Override
	public int getOppositeSignColor(boolean forPositiveScale) {
		return BaseApplication.getColorRes(R.color.cyan);
	}

	@Override
	public String getDescription() {
		return BaseApplication.getStringRes(R.string.short_selling_shares);
	}

	/**
	 * An index at or past ShortSellingData.getCount throws from List.get.
	 */
	@Override
	public double getValue(int index) {
		return data.shortSellingDetails.get(index).getShortSellingShares();
	}

	@Override
	public int getColorIndex() {
		return 2;
	}
}
