/*
 * Builds a StockDetailResp that is filled with empty broker rows and titled price-level rows,
 * added to the lists that getBrokerBuy exposes.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.StockDetailResp;

import java.util.List;

public class StockDefaultDetailResp extends StockDetailResp {
	/**
	 * Requires getBrokerBuy and its queue getters to return non-null lists that accept add. When
	 * withBrokerRanks is set, 40 empty BrokerBean entries go into each broker queue. With
	 * sellBuyGearCount 3, buy and sell levels titled from buy_gear and sell_gear are numbered 1 to
	 * 3, and a count of zero or less adds none.
	 */
	public StockDefaultDetailResp(boolean withBrokerRanks, int sellBuyGearCount) {
		BrokerBuy brokerBuy = getBrokerBuy();

		if (withBrokerRanks) {
			List<BrokerBean> buyRanks = brokerBuy.getBuyBrokerqueue();
			List<BrokerBean> sellRanks = brokerBuy.getSellBrokerqueue();
			for (int i = 0; i < 40; i++) {
				buyRanks.add(new BrokerBean());
				sellRanks.add(new BrokerBean());
			}
		}

		List<LevelBean> buyQueue = brokerBuy.getBuyqueue();
		List<LevelBean> sellQueue = brokerBuy.getSellqueue();
		for (int i = 0; i < sellBuyGearCount; i++) {
			LevelBean buyQueueItem = new LevelBean();
			buyQueueItem.setTitle(BaseApplication.formatStringRes(R.string.buy_gear, i + 1));
			buyQueue.add(buyQueueItem);
			LevelBean sellQueueItem = new LevelBean();
			sellQueueItem.setTitle(BaseApplication.formatStringRes(R.string.sell_gear, i + 1));
			sellQueue.add(sellQueueItem);
		}
	}
}
