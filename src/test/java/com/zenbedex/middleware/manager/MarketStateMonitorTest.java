/*
 * Checks that a market-state observer is told the state from the response fetched after it was
 * added. The test swaps the static market provider in ProviderHolder for a proxy that answers with
 * one stock whose marketState is read from a mutable array. It also points the io and main-thread
 * schedulers at trampoline, so each poll runs on the calling thread. reset puts back the provider
 * and the Rx plugins after the test, so later tests see neither the fake nor the synchronous
 * schedulers.
 */
package com.zenbedex.middleware.manager;

import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.api.MarketInfoApi;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.MarketStockResp;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.middleware.http.ProviderHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import io.reactivex.Single;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MarketStateMonitorTest {

    /**
     * The field is private and static, so set(null, ...) on it replaces the provider for every
     * caller of ProviderHolder.
     */
    private static Field provider() throws Exception {
        Field provider = ProviderHolder.class.getDeclaredField("marketProvider");
        provider.setAccessible(true);
        return provider;
    }

    @After
    public void reset() throws Exception {
        provider().set(null, null);
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void observersGetTheStatesOfTheResponseThatChangedThem() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        String[] hkState = {"CLOSE"};
        // The proxy ignores method and args and builds a new response on each call, so a change to
        // hkState[0] shows in the next fetch.
        provider().set(null, Proxy.newProxyInstance(MarketInfoApi.class.getClassLoader(), new Class<?>[]{MarketInfoApi.class},
                (proxy, method, args) -> Single.just(new Data<>(Arrays.asList(new Gson().fromJson(
                        "{\"100\":\"hk\",\"marketState\":\"" + hkState[0] + "\"}", MarketStockResp.class))))));
        DiskCache.getDefault(RuntimeEnvironment.getApplication()).putBoolean("devOption.interval", false); // one fetch
        boolean[] hkNotified = {false};
        // Only the second argument, the hk flag, is kept; each notification overwrites it, so the
        // last one wins.
        StatusListener listener = (sh, hkTradable, am) -> hkNotified[0] = hkTradable;

        MarketStateMonitor monitor = MarketStateMonitor.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        // Polling is stopped before the state turns OPEN, so a true flag can only come from a
        // fetch made after the listener was added.
        monitor.stopMarketPolling();
        hkState[0] = "OPEN";
        monitor.addObserver(listener);
        monitor.startMarketPolling();
        monitor.removeObserver(listener);
        monitor.stopMarketPolling();
        monitor.unregisterScreenReceiver();

        assertTrue(hkNotified[0]); // hk opened in this response
    }
}
