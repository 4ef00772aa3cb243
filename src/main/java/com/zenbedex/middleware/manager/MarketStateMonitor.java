/*
 * Polls the server for the open and tradable state of the hk, am and sh exchanges and pushes the
 * three tradable flags to registered StatusListeners. init stores the context, starts polling and
 * registers a screen receiver that stops polling when the screen turns off and restarts it when it
 * turns on. Each successful response overwrites the flags, and isMarketOpen maps a market string
 * onto one open flag. The started flag stops start and stop from running twice in a row. A
 * DiskCache dev option chooses between a five-second interval and a single request.
 */
package com.zenbedex.middleware.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.MarketStockResp;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.middleware.util.MarketUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全局单例，行情状态监控
 */
public class MarketStateMonitor {

    private Context context;

    private Disposable marketPollDisposable;

    /**
     * True from startMarketPolling until the next stopMarketPolling, so repeated screen events
     * cannot stack subscriptions.
     */
    private boolean started;

    /**
     * An open flag is true only when the exchange reports exactly "OPEN". The tradable flags come
     * from MarketUtils.isTradingActive, and only they reach the listeners.
     */
    private boolean hkOpen = false;
    private boolean amOpen = false;
    private boolean shOpen = false;

    private boolean hkTradable = false;
    private boolean amTradable = false;
    private boolean shTradable = false;

    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver();

    /**
     * addObserver rejects null and duplicates. While this list is empty, each poll tick skips its
     * request.
     */
    private List<StatusListener> observers = new ArrayList<>();

    //注册屏幕状态receiver
    private void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the context given to init, which unregisterScreenReceiver also uses.
        context.registerReceiver(screenReceiver, screenFilter);

    }

    /**
     * @param market 查询市场
     * @return 返回市场是否开市
     */
    public boolean isMarketOpen(String market) {
        // Null or empty gives false, and so does a market that none of the three checks matches.
        // The checks run hk, us, domestic, so the first match wins.
        if (TextUtils.isEmpty(market)) {
            return false;
        }

        if (MarketUtils.isHongKongMarket(market)) {
            return hkOpen;
        }
        if (MarketUtils.isUsMarket(market)) {
            return amOpen;
        }
        if (MarketUtils.isDomesticMarket(market)) {
            return shOpen;
        }
        return false;
    }

    public boolean isHkOpen() {
        return hkOpen;
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        private String screenState = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            screenState = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(screenState)) {
                startMarketPolling();
            } else if (Intent.ACTION_SCREEN_OFF.equals(screenState)) {
                stopMarketPolling();
            }
        }
    }

    public void startMarketPolling() {
        // Does nothing before init has set a context, or while polling is already running.
        if (context == null || started)
            return;
        if (marketPollDisposable != null) {
            marketPollDisposable.dispose();
        }
        // Defaults to true. A stored false makes this a one-shot fetch that uses request below.
        boolean needInterval = DiskCache.getDefault(context.getApplicationContext()).getBoolean("devOption.interval", true);

        // Used only in one-shot mode; in interval mode each tick builds its own request.
        Observable<Data<List<MarketStockResp>>> request = MarketApi.fetchMarketStocks().toObservable();

        LoggerFacade.debug("need start market state query internal? " + needInterval);

        // interval(0, 5, SECONDS) fires at once and then every five seconds, so ticks land at 0 s,
        // 5 s, 10 s and so on.
        marketPollDisposable = (needInterval ? Observable.interval(0, 5, TimeUnit.SECONDS)
                .onTerminateDetach()
                .flatMap(aLong -> {

                    // Emitting nothing skips this tick when no one listens, the network is down or
                    // the app is in the background; the interval keeps running.
                    if (observers.isEmpty() || !DeviceUtil.isNetworkAvailable(context) || !BaseApplication.isForeground()) {
                        return Observable.empty();
                    }
                    LoggerFacade.info("market state observers size: %s.", observers.size());

                    return MarketApi.fetchMarketStocks().toObservable()
                            .onErrorReturn(throwable -> {
                                LoggerFacade.debug("%s", throwable);
                                return new Data<>(-1, "", null);
                            });
                }) : request).onTerminateDetach()
                .subscribe(data -> {
                    // A response that is not a success leaves the last known flags in place.
                    if (data.isSuccess()) {
                        updateMarketStates(data.entity);
                    }
                }, throwable -> {
                    // In one-shot mode a request error ends here without a retry.
                    LoggerFacade.verbose("request market info error, error = %s", throwable);
                });
        // Also set in one-shot mode, so later calls do nothing until stopMarketPolling clears the
        // flag.
        started = true;
    }

    public void stopMarketPolling() {
        if (context == null || !started)
            return;
        // Cleared first, so the next screen-on event can start a fresh subscription.
        started = false;
        if (marketPollDisposable != null) {
            marketPollDisposable.dispose();
        }
    }

    public void unregisterScreenReceiver() {
        // Android throws IllegalArgumentException for a receiver that is not registered; here it
        // is only logged.
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (IllegalArgumentException e) {
            LoggerFacade.error("unregister mScreenReceiver is failed, errorMsg = %s", e.getMessage());
        }
    }


    public synchronized void removeObserver(StatusListener statusListener) {
        if (statusListener != null)
            observers.remove(statusListener);
    }


    public boolean isHkTradable() {
        return hkTradable;
    }

    private void updateMarketStates(List<MarketStockResp> states) {
        for (MarketStockResp state : states) {
            // Other exchange ids are ignored, and an exchange missing from the list keeps its
            // earlier flags. Example: hk with state "OPEN" sets hkOpen true and hkTradable to
            // isTradingActive("OPEN").
            switch (state.getExchangeId()) {
                case "hk":
                    hkTradable = MarketUtils.isTradingActive(state.getMarketState());
                    hkOpen = "OPEN".equals(state.getMarketState());
                    break;
                case "am":
                    amTradable = MarketUtils.isTradingActive(state.getMarketState());
                    amOpen = "OPEN".equals(state.getMarketState());
                    break;
                case "sh":
                    shTradable = MarketUtils.isTradingActive(state.getMarketState());
                    shOpen = "OPEN".equals(state.getMarketState());
                    break;
            }
        }
        // Listeners are called after every successful update, even when nothing changed, with the
        // flags in the order sh, hk, am.
        notifyObservers(shTradable, hkTradable, amTradable);
    }

    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialisation makes that thread-safe.
         */
        private static final MarketStateMonitor INSTANCE = new MarketStateMonitor();
    }

    public static MarketStateMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Polling starts before the receiver is registered, so the first fetch does not wait for a
        // screen event.
        startMarketPolling();
        registerScreenReceiver();
    }

    public void addObserver(StatusListener listener) {
        if (listener != null && !observers.contains(listener)) {
            observers.add(listener);
        }
    }

    private void notifyObservers(boolean shTradable, boolean hkTradable, boolean amTradable) {
        for (StatusListener listener : observers) {
            if (listener != null) {
                listener.notifyState(shTradable, hkTradable, amTradable);
            }
        }
    }
}
