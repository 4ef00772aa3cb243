/*
 * Polls the market provider for the latest triggered price alert of one parameter string, and
 * deletes alerts. Both report to a DetailCallback on the main thread. Polling results use request
 * code 3 in onSuccess and onFailure; deletion uses code 0. Only one polling subscription is kept:
 * startPollingRemind stops the previous one first, and stopPolling ends the five-second timer. An
 * alert is reported as new only when its timestamp differs from the one stored in a dedicated disk
 * cache for the same parameters, environment and user.
 */
package com.zenbedex.ui.market.finance;

import com.google.gson.JsonElement;
import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.LastStockRemindKeys;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.RemindLastInfo;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.cache.RetryWrapper;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.util.ErrorCodes;
import com.zenbedex.ui.market.contract.DetailCallback;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StockRemindManager {
    /**
     * Disk cache named "stockRemindCache" that holds last-seen alert timestamps, read by
     * getCachedTimeStamp.
     */
    private DiskCache cache;

    private DetailCallback view;

    /**
     * Current polling subscription; null before the first start and replaced on each start.
     */
    private Disposable pollingSubscription;

    public StockRemindManager(DetailCallback view) {
        super();
        this.view = view;
        cache = DiskCache.get(BaseApplication.getAppContext(), "stockRemindCache", true);
    }

    /**
     * Turns a failed response code into user-facing text. Code 404 and the local unknown code get
     * fixed messages. Codes classed as user errors get their own message. Anything else gets the
     * generic server error text.
     */
    private String errorMessageOf(int code) {
        if (code == 404) {
            return BaseApplication.getStringRes(R.string.retry_after_unavailable);
        } else if (code == ActionErrors.CODE_LOCAL_UNKNOWN) {
            return BaseApplication.getStringRes(R.string.internet_unavailable);
        } else if (ErrorCodes.isUserErrorCode(code)) {
            return ErrorMessageHelper.getErrorMessage(code);
        } else {
            return BaseApplication.getStringRes(R.string.trade_server_error);
        }
    }

    private String getCachedTimeStamp(String stockRemindParams) {
        // The key combines the alert parameters with the environment index and the user id, so a
        // timestamp saved under another account or environment is never compared.
        String key = LastStockRemindKeys.lastStockRemindKey(stockRemindParams, AppConfigManager.getInstance().getEnvironmentIndex(), UserAccountManager.getUinString());
        return cache.readString(key);
    }

    /**
     * 开始轮询去获取股价提醒的结果，每隔五秒去轮询一次
     *
     * @param stockRemindParams 创建股价提醒参数
     */
    public void startPollingRemind(final String stockRemindParams) {
        // Disposing the earlier subscription first keeps at most one timer alive; otherwise a
        // second call would leave two pollers reporting to the same view.
        stopPolling();
        // A zero initial delay fires the first request at once, then one every 5 seconds. flatMap
        // starts each tick's request without waiting for the previous one, so slow responses can
        // overlap.
        pollingSubscription = Observable.interval(0, 5, TimeUnit.SECONDS)
                .flatMap(tag -> ProviderHolder.INSTANCE.getMarketProvider().getLastStockRemind(stockRemindParams).toObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(e -> {
                            LoggerFacade.error("failed to get the last stock price alert for stock [%s], error : %s", stockRemindParams, e.toString());
                            view.onFailure(3, null);
                        })
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        // The entity is a JSON object keyed by alert parameters. It is
                        // reserialized and parsed as a map so that the entry for stockRemindParams
                        // can be picked out.
                        String resultJson = response.entity.getAsJsonObject().toString();
                        Map<String, JsonElement> remindResult = JsonUtil.fromJson(resultJson, new RemindMapTypeToken(this).getType());
                        JsonElement reminds = remindResult.get(stockRemindParams);
                        // Only an object entry counts as an alert; any other JSON kind produces no
                        // callback for this tick.
                        if (reminds.isJsonObject()) {
                            RemindLastInfo lastInfo = JsonUtil.fromJson(remindResult.get(stockRemindParams).toString(), RemindLastInfo.class);
                            // An equal timestamp means the alert was already seen, so it is
                            // reported as failure 3 instead of being shown again.
                            if (!getCachedTimeStamp(stockRemindParams).equals(lastInfo.getTimeStamp())) {
                                view.onSuccess(3, lastInfo);
                            } else {
                                view.onFailure(3, null);
                            }
                        }
                    } else {
                        view.onFailure(3, null);
                        LoggerFacade.error("failed to get the last stock price alert for stock [%s], error : %s", stockRemindParams, response.error);
                    }
                }, e -> {
                    // Reached only by errors outside the per-request chain, since request errors
                    // are swallowed above; reaching it ends polling.
                    LoggerFacade.error("failed to get the last stock price alert for stock [%s], error : %s", stockRemindParams, e.toString());
                    view.onFailure(3, null);
                });
    }

    /**
     * 删除股价提醒
     */
    public Disposable deleteStockRemind(final String key) {
        // Without a trade login no request is made, and an already disposed Disposable is returned
        // so callers can handle it like any other.
        if (!UserAccountManager.isTradeLoggedIn()) {
            return Disposables.disposed();
        }
        LoggerFacade.info("start to delete stock remind param = " + key);
        // RetryWrapper decides on resubscription before the error handler runs. On success the
        // view receives code 0 together with the deleted key.
        return ProviderHolder.INSTANCE.getMarketProvider()
                .deleteStockRemind(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWrapper())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        LoggerFacade.info("delete stock remind success" + response);
                        view.onSuccess(0, key);
                    } else {
                        // The message depends on the response code, chosen by errorMessageOf.
                        view.onFailure(0, errorMessageOf(response.code));
                        LoggerFacade.error("delete stock remind failure, code = %s error = %s", response.code, response.error);
                    }
                }, e -> {
                    LoggerFacade.error("delete stock remind failure error = %s", e.toString());
                    // Any thrown error shows the retry-later text, whatever its cause.
                    view.onFailure(0, BaseApplication.getStringRes(R.string.retry_after_unavailable));
                });
    }

    /**
     * 停止轮询
     */
    public void stopPolling() {
        // The null check covers calls made before polling ever started; repeated calls have no
        // further effect.
        if (pollingSubscription != null && !pollingSubscription.isDisposed()) {
            pollingSubscription.dispose();
        }
    }
}
