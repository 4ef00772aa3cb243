package com.zenbedex.ui.market.contract;

import com.zenbedex.middleware.c.StatusListener;

/**
 * Status listener that also receives data changes, item updates and results.
 */
public interface MarketDataCallback extends StatusListener {

    void onDataChanged(int type,String market,String industryId);

    void onItemUpdated(long requestId, Object item);
    void onDataResult(Object item,String msg);

}
