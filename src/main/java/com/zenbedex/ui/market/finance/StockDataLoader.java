/*
 * Issues market-data requests and relays outcomes to a DataCallback. Fresh results go through
 * rightsCallback, which forwards the entity on success or else the code, error and tag. Cached
 * results go through listCallback with their timestamp and value. Each load method overwrites
 * request, so only the latest request is held, and none is cancelled here.
 */
package com.zenbedex.ui.market.finance;

import com.zenbedex.middleware.http.action.CachedAction;
import com.zenbedex.middleware.http.action.TaggedData;
import com.zenbedex.middleware.http.action.Timestamped;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.middleware.http.wrapper.MarketDataWrapper;
import com.zenbedex.ui.portfolio.contract.DataCallback;

public class StockDataLoader {

    private ResultCallback rightsCallback;
    private CachedAction request;
    private ResultCallback listCallback;

    public StockDataLoader(DataCallback callback) {
        rightsCallback = new ResultCallback<TaggedData>() {
            @Override
            public void onResult(TaggedData entity) {
                if (entity.isSuccess()) {
                    callback.onSuccess(entity.entity);
                } else {
                    callback.onError(entity.code, entity.error, entity.tag);
                }
            }
        };
        listCallback = new ResultCallback<Timestamped>() {
            @Override
            public void onResult(Timestamped entity) {
                callback.onTimestampedData(entity.timestamp, entity.value);
            }
        };
    }

    public void loadRights(String market, String code, String stockType) {
        request = MarketDataWrapper.queryGetRights(market, code, stockType);
        request.setFreshCallback(rightsCallback);
        request.setCacheCallback(listCallback);
        request.subscribe();
    }

    public void loadFinanceList(String market, String code) {
        // Market "hk" uses the plain finance query and every other market the by-date query with
        // "1"; a null market throws here.
        if (market.equals("hk")) {
            request = MarketDataWrapper.queryStockFinance(market, code);
        } else {
            request = MarketDataWrapper.queryStockFinanceByDate(market, code, "1");
        }
        request.setFreshCallback(rightsCallback);
        request.setCacheCallback(listCallback);
        request.subscribe();
    }

    public void loadFinanceDetail(String market, String code, String installCnt, int type) {
        request = MarketDataWrapper.queryFinanceDetail(market, code, installCnt, type);
        request.setFreshCallback(rightsCallback);
        request.setCacheCallback(listCallback);
        request.subscribe();
    }

}
