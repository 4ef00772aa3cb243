/*
 * Keeps the broker name list as JSON text in a disk cache and fetches it from the market provider
 * only when the cached text is empty, does not parse to a non-empty map, or was saved six hours
 * ago or more. loadBrokerNames checks the cache synchronously, then either returns an already
 * disposed Disposable or starts the request on the io scheduler. The request writes the same two
 * keys, the text and its save time, that the check reads back.
 */
package com.zenbedex.helper;

import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;

import com.google.gson.JsonElement;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.BrokerNameData;
import com.zenbedex.middleware.http.ProviderHolder;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BrokerNameCache {

    public static Disposable loadBrokerNames() {
        final DiskCache diskCache = DiskCache.get(BaseApplication.getAppContext(), "broker_name_cache");
        final String brokerNameCache = diskCache.getString("key_broker_name");
        if (isCacheValid(diskCache.getLong("save_time"), brokerNameCache)) {
            LoggerFacade.info("broker name cache data is valid, no need to get from net");
            // An already disposed Disposable lets callers dispose the result the same way on both
            // paths.
            return Disposables.disposed();
        } else {
            return requestBrokerNames(diskCache);
        }
    }

    private static Disposable requestBrokerNames(final DiskCache diskCache) {
        LoggerFacade.info("start to request broker name from net");
        return ProviderHolder.INSTANCE.getMarketProvider().getBrokerNames()
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<Data<JsonElement>>) brokerNameData -> {
                    if (brokerNameData.isSuccess()) {
                        LoggerFacade.info("request broker name is succeed");
                        // The entity's JSON text is stored as is, and isCacheValid later parses it
                        // back into a map through BrokerNameMapTypeToken.
                        final String brokerNameStr = brokerNameData.entity.toString();
                        if (!TextUtils.isEmpty(brokerNameStr)) {
                            // Both keys are written only for a successful, non-empty response, so
                            // a failure or empty reply leaves the previous text and timestamp in
                            // place.
                            diskCache.putString("key_broker_name", brokerNameStr);
                            diskCache.putLong("save_time", System.currentTimeMillis());
                        }
                    } else {
                        LoggerFacade.error("request broker name is failed, errorCode = %s, errorMsg = %s", brokerNameData.code, brokerNameData.error);
                    }
                }, (Consumer<Throwable>) throwable -> LoggerFacade.error("request broker name is failed, error = %s", throwable));
    }

    private static boolean isCacheValid(final long saveTime, final String savedBrokerNames) {
        if (TextUtils.isEmpty(savedBrokerNames)) {
            return false;
        }

        final Map<String, BrokerNameData> savedBrokerName = parseBrokerNames(savedBrokerNames);
        // A cache saved 5 hours ago gives a difference below the 6-hour limit and is kept; one
        // saved 7 hours ago triggers a new request.
        return savedBrokerName != null && !savedBrokerName.isEmpty() &&
                System.currentTimeMillis() - saveTime < TimeUnit.HOURS.toMillis(6);
    }

    private static Map<String, BrokerNameData> parseBrokerNames(final String jsonText) {
        return (Map<String, BrokerNameData>) JsonUtil.fromJson(jsonText, (new BrokerNameMapTypeToken()).getType());
    }
}
