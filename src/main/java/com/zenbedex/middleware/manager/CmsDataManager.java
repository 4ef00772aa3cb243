package com.zenbedex.middleware.manager;

import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;
import com.zenbedex.middleware.http.ProviderHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Data the app reads from the CMS on demand.
 */
public final class CmsDataManager {

    private static final CmsDataManager INSTANCE = new CmsDataManager();

    private CmsDataManager() {
    }

    public static CmsDataManager instance() {
        return INSTANCE;
    }

    /** The trade protocols' URLs; ServerDataManager keeps them as they pass. */
    public Single<TradeProtocolsUrlResp> fetchTradeProtocols() {
        return ProviderHolder.INSTANCE.getCmsProvider()
                .getTradeProtocolsUrl()
                .map(TradeProtocolsFunction.INSTANCE)
                .subscribeOn(Schedulers.io());
    }
}
