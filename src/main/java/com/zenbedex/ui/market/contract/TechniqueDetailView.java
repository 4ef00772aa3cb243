package com.zenbedex.ui.market.contract;

import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.c.StatusListener;

/**
 * The landscape chart screen: besides the quote it draws the time-sharing graphs of each detail
 * and redraws the candles of a refreshed K-line.
 */
public interface TechniqueDetailView extends TechniqueView, StatusListener {
    void updateGraphs(StockDetailResp stockDetail);

    void onKLineRefreshed(int graphType, int candleRight);

    @Override
    default void onDetailUpdated(StockDetailResp detail) {
        updateGraphs(detail);
    }
}
