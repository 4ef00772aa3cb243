/*
 * Adapts short-selling detail rows to MultiGraph.GraphData in the same way as HgtRateData: the
 * constructor reverses the rows and creates five series that read them by index. The slots map
 * price to short-selling ratio, delta to short-selling shares, ratio to traded shares, volume to
 * change ratio and turnover to close price. The style indexes are fixed at 1 and 2, and colouring
 * is off.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.widget.market.MultiGraph;

import java.util.Collections;
import java.util.List;

public class ShortSellingData implements MultiGraph.GraphData {

	/**
	 * Shared by the five series classes. It becomes an empty immutable list when null is passed,
	 * so getCount then returns 0.
	 */
	List<MoneyInfoResp.ShortSellingRate.ShortSellingDetail> shortSellingDetails;

	private MultiGraph.PlainSeries shortSellingRatioSeries;
	private MultiGraph.PlainSeries closePriceSeries;
	private MultiGraph.PlainSeries changeRatioSeries;
	private MultiGraph.SignedSeries shortSellingSharesBars;
	private MultiGraph.SignedSeries tradedSharesBars;

	public ShortSellingData(List<MoneyInfoResp.ShortSellingRate.ShortSellingDetail> details) {
		if (details == null) {
			shortSellingDetails = Collections.emptyList();
		} else {
			// Reverses in place, so input A, B, C becomes C, B, A both here and in the caller's
			// list.
			Collections.reverse(details);
			shortSellingDetails = Collections.unmodifiableList(details);
		}

		shortSellingRatioSeries = new ShortSellingRatioSeries(this);
		closePriceSeries = new ClosePriceSeries(this);
		changeRatioSeries = new ChangeRatioSeries(this);
		shortSellingSharesBars = new ShortSellingSharesBars(this);
		tradedSharesBars = new TradedSharesBars(this);
	}

	@Override
	public int getCount() {
		return shortSellingDetails.size();
	}

	@Override
	public String getDate(int index) {
		return shortSellingDetails.get(index).getDate();
	}

	@Override
	public MultiGraph.PlainSeries getVolumeSeries() {
		return changeRatioSeries;
	}

	@Override
	public MultiGraph.SignedSeries getRatioSeries() {
		return tradedSharesBars;
	}

	@Override
	public MultiGraph.PlainSeries getTurnoverSeries() {
		return closePriceSeries;
	}

	@Override
	public int getDeltaIndex() {
		return 1;
	}

	@Override
	public int getRatioIndex() {
		return 2;
	}

	@Override
	public boolean shouldColorize() {
		return false;
	}

	@Override
	public MultiGraph.PlainSeries getPriceSeries() {
		return shortSellingRatioSeries;
	}

	@Override
	public MultiGraph.SignedSeries getDeltaSeries() {
		return shortSellingSharesBars;
	}
}
