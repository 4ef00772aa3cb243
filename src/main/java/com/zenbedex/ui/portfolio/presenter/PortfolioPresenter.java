/*
 * Drives the portfolio screen for one market mode. register attaches a market-state listener and,
 * for modes other than 2 and 4, opens a live quote stream that feeds showQuotes; unregister undoes
 * both. When the listener reports a relevant market change, queryPortfolioStatus asks
 * PortfolioManager for the state and only goes to the server until the quote event source reports
 * a cache. observeMarketCloseInfo joins market-closing reasons into one notice and suppresses it
 * once saveNotice has stored it. syncPortfolio reports the sync outcome and any error code to the
 * view on the main thread.
 */
package com.zenbedex.ui.portfolio.presenter;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.simple.RxSafeObserver;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.misc.EventSourceReq;
import com.zenbedex.http.model.misc.EventSourceResp;
import com.zenbedex.http.model.portfolio.MarketCloseInfoResp;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.util.ErrorCodes;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.action.CacheResult;
import com.zenbedex.middleware.http.wrapper.EventSourceWrapper;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.ui.portfolio.contract.PortfolioView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

/***
 * 持仓控制层
 */
public class PortfolioPresenter {

    /**
     * Market mode chosen at construction. Modes 2 and 4 skip live quote streaming, and
     * PortfolioRefreshListener reads this value to decide which market changes matter.
     */
    int mode;

    /**
     * Added to MarketStateMonitor in register and removed in unregister; it calls back into
     * queryPortfolioStatus.
     */
    private StatusListener refreshListener = new PortfolioRefreshListener(this);

    /**
     * Set only by subscribeQuotes, and its cache flag decides whether queryPortfolioStatus needs
     * the server. It stays null until quotes are subscribed, and modes 2 and 4 never set it.
     */
    private CacheResult<EventSourceResp> eventSource;

    private PortfolioView view;
    /**
     * Handle of the quote stream from subscribeQuotes, disposed by unsubscribe.
     */
    private Disposable subscription;
    private final PortfolioManager portfolioManager;
    /**
     * Used as the context for DiskCache when notices are read and written.
     */
    private BaseActivity account;

    public PortfolioPresenter(int mode, BaseActivity account, PortfolioView view) {
        this.mode = mode;
        this.account = account;
        this.view = view;
        portfolioManager = PortfolioManager.getInstance();
    }

    /**
     * Modes 2 and 4 never open a quote stream, so there is nothing to dispose.
     */
    private void unsubscribe() {
        if (mode == 2 || mode == 4) {
            return;
        }

        if (subscription != null) {
            subscription.dispose();
        }
    }

    /***
     * 查询当前类型的自选股状态
     */
    final void queryPortfolioStatus() {
        //接口已经调用过并且已经缓存就不要重复调用接口去查状态了
        boolean requestServer = eventSource == null || !eventSource.isCached();
        // Example: before register, or always in mode 2, eventSource is null, so requestServer is
        // true. Once the event source reports a cache, the manager is asked not to call the
        // server.
        portfolioManager.queryPortfolioByType(mode, requestServer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSafeObserver<Data<Boolean>>() {
                    @Override
                    public void onSafeError(Throwable e) {
                        LoggerFacade.error("fail to query portfolio, error = %s", e);
                    }

                    @Override
                    public void onSafeNext(Data<Boolean> result) {
                        // Success marks the view as synced. A failure shows its code only when
                        // ErrorCodes treats it as a user error; other failures are dropped without
                        // notice.
                        if (result.isSuccess()) {
                            view.showSyncState(true);
                        } else if (ErrorCodes.isUserErrorCode(result.code)) {
                            view.showCount(result.code);
                        }
                    }
                });
    }

    /**
     * 根据类型显示订阅行情
     */
    private void subscribeQuotes() {
        // No quote stream is opened unless the account state is active.
        if (!AccountStatus.isStateActive()) {
            return;
        }
        if (mode == 2 || mode == 4) {
            return;
        }

        //构建订阅行情的数据类型
        HashMap<String, String[]> typeMap = portfolioManager.buildTypeMap(mode);

        // A null or empty type map means there is nothing to subscribe, so eventSource and
        // subscription keep their previous values.
        if (typeMap != null && !typeMap.isEmpty()) {
            eventSource = EventSourceWrapper.subscribeEventSource(EventSourceReq.builder().quoteMap(typeMap).build());
            // Quote lists go straight to showQuotes. No scheduler is set here, so they arrive on
            // whatever thread watchQuotes emits on.
            subscription = portfolioManager.watchQuotes(eventSource)
                    .subscribe(data -> view.showQuotes(data),
                            throwable -> LoggerFacade.error("fail to watch quotes, error = %s", throwable));
        }
    }


    /**
     * The caller owns the returned Disposable and must dispose it to stop delivery.
     */
    public Disposable observeMarketCloseInfo() {
        return ServerDataManager.getInstance().fetchMarketCloseInfo()
                .map((map) -> {
                    final StringBuilder sb = new StringBuilder();
                    // Reasons from every entry of every key are joined with ';'; for example, two
                    // entries with reasons R1 and R2 give "R1;R2". The order follows the map's key
                    // iteration.
                    for (String compress : map.keySet()) {
                        for (MarketCloseInfoResp resp : map.get(compress)) {
                            if (sb.length() != 0) {
                                sb.append(';');
                            }
                            sb.append(resp.getReason());
                        }
                    }
                    String message = sb.toString();
                    // The joined text itself is the DiskCache key. Once saveNotice has stored it,
                    // an empty string is sent instead, and any new combination of reasons is a new
                    // key that shows again.
                    if (DiskCache.getInstance(account).getBoolean(message, false)) {
                        message = "";
                    }
                    return message;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) view::showMessage,
                        throwable -> LoggerFacade.error("fail to fetch market close info, error = %s", throwable));
    }

    /***
     * 取消市场状态监听
     */
    public void unregister() {
        // Reverses register: market-state callbacks stop, then the quote stream is disposed,
        // except in modes 2 and 4.
        MarketStateMonitor.getInstance().removeObserver(refreshListener);
        unsubscribe();
    }

    public void register() {
        // Pair each call with unregister. The listener joins MarketStateMonitor and a quote stream
        // is opened for the current mode.
        MarketStateMonitor.getInstance().addObserver(refreshListener);
        subscribeQuotes();
    }

    public void saveNotice(String message) {
        // Marks this exact notice text as shown, so observeMarketCloseInfo sends an empty message
        // for it afterwards.
        DiskCache.getInstance(account).putBoolean(message, true);
    }

    /***
     * 同步
     */
    public Disposable syncPortfolio(boolean reset) {

        // Only observeOn is applied, so the sync runs on whatever scheduler the manager's stream
        // uses, while the results reach the view on the main thread.
        return portfolioManager.syncPortfolio(reset).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A successful result calls showLoading(true) and marks the view synced. A
                    // failed result turns loading off and shows the result code.
                    if (result.isSuccess()) {
                        view.showLoading(true);
                        view.showSyncState(true);
                    } else {
                        view.showLoading(false);
                        view.showCount(result.code);
                    }
                }, throwable -> {
                    LoggerFacade.error("sync portfolio catch exception: %s.", throwable.getMessage());
                    view.showLoading(false);
                    // Only an ActionException carries a code for the view; other errors are just
                    // logged after loading is turned off.
                    if (throwable instanceof ActionException) {
                        ActionException exception = (ActionException) throwable;
                        view.showCount(exception.getCode());
                    }
                });
    }


}
