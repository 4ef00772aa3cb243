/*
 * Adapts a list of HGT detail rows to MultiGraph.GraphData. The constructor reverses the rows and
 * builds five series, all of which read the same list by index. The MultiGraph slots map price to
 * holding ratio, delta to net purchase, ratio to holdings, volume to change ratio and turnover to
 * close price. Style indexes and colouring come from GraphStyles, which is passed this object.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.widget.market.GraphStyles;
import com.zenbedex.widget.market.MultiGraph;

import java.util.Collections;
import java.util.List;

/**
 * 沪深港通数据.
 */
public class HgtRateData implements MultiGraph.GraphData {

	/**
	 * Package-private so the series classes can read it. It is never null after construction, and
	 * becomes an empty immutable list when null is passed, so getCount then returns 0.
	 */
	List<MoneyInfoResp.HgtRate.HgtRateDetail> hgtDetails;

	private MultiGraph.PlainSeries holdingRatioSeries;
	private MultiGraph.PlainSeries hgtClosePriceSeries;
	private MultiGraph.PlainSeries hgtChangeRatioSeries;
	private MultiGraph.SignedSeries netPurchaseBars;
	private MultiGraph.SignedSeries holdingsBars;

	public HgtRateData(List<MoneyInfoResp.HgtRate.HgtRateDetail> details) {
		if (details == null) {
			hgtDetails = Collections.emptyList();
		} else {
			// Reverses the caller's list in place before wrapping it. Input A, B, C is exposed as
			// C, B, A, and the caller's own list is also left reversed.
			Collections.reverse(details);
			hgtDetails = Collections.unmodifiableList(details);
		}

		//init plain series and signed series
		holdingRatioSeries = new HoldingRatioSeries(this);
		// Each series keeps a reference to this object rather than to the list, so all five read
		// the same hgtDetails.
		hgtClosePriceSeries = new HgtClosePriceSeries(this);
		hgtChangeRatioSeries = new HgtChangeRatioSeries(this);
		netPurchaseBars = new HgtNetPurchaseBars(this);
		holdingsBars = new HgtHoldingsBars(this);

	}

	@Override
	public int getCount() {
		return hgtDetails.size();
	}

	@Override
	public String getDate(int index) {
		return hgtDetails.get(index).getDate();
	}

	@Override
	public MultiGraph.PlainSeries getVolumeSeries() {
		return hgtChangeRatioSeries;
	}

	@Override
	public MultiGraph.SignedSeries getRatioSeries() {
		return holdingsBars;
	}

	@Override
	public MultiGraph.PlainSeries getTurnoverSeries() {
		return hgtClosePriceSeries;
	}

	@Override
	public int getDeltaIndex() {
		return GraphStyles.getSecondStyle(this);
	}

	@Override
	public int getRatioIndex() {
		return GraphStyles.getFirstStyle(this);
	}

	@Override
	public boolean shouldColorize() {
		return GraphStyles.isStyleEnabled(this);
	}

	//plain series data
	@Override
	public MultiGraph.PlainSeries getPriceSeries() {
		return holdingRatioSeries;
	}

	@Override
	public MultiGraph.SignedSeries getDeltaSeries() {
		return netPurchaseBars;
	}
}
