package com.zenbedex.ui.market.contract;

import com.zenbedex.middleware.c.StatusListener;

/**
 * Status listener that also receives the loaded data, load errors and timestamped cached data
 * from MarketDataLoader.
 */
public interface MarketDataCallback extends StatusListener {

    void onDataError(int code,String error,String tag);

    void onCachedData(long timestamp, Object data);
    void onDataLoaded(Object data,String tag);

}
