package com.zenbedex.middleware.manager;

import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;

import io.reactivex.Single;

/**
 * Data the app reads from the CMS on demand, as ServerDataManager fetches it.
 */
public final class CmsDataManager {

    private static final CmsDataManager INSTANCE = new CmsDataManager();

    private CmsDataManager() {
    }

    public static CmsDataManager instance() {
        return INSTANCE;
    }

    /** The trade protocols' URLs; a failed response is an ActionException. */
    public Single<TradeProtocolsUrlResp> fetchTradeProtocols() {
        return ServerDataManager.getInstance().fetchTradeProtocols();
    }
}
