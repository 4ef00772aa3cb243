/*
 * Sends one recommendation-click event to the market provider and logs any failure. The request is
 * built on the caller's thread, while the network call is subscribed on the RxJava io scheduler.
 * The returned Disposable is the caller's only handle for cancelling it.
 */
package com.zenbedex.ui.information;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.SourceCodeHelper;
import com.zenbedex.http.model.BaseQueryRequest;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.ReportUserClickReq;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.info.DeviceInfo;
import com.zenbedex.middleware.manager.UserAccountManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ClickReporter {

    public static Disposable reportRecommendClick(String uuid, String operatorType, String source) {
        // The uin is an empty string when no trade account is logged in; the raw source is mapped
        // through SourceCodeHelper before sending.
        BaseQueryRequest req = new ReportUserClickReq()
                .setUin(UserAccountManager.isTradeLoggedIn() ? UserAccountManager.getUinString() : "")
                .setDevice(DeviceInfo.getAndroidId(BaseApplication.getAppContext()))
                .setId(uuid).setType(operatorType).setSource(SourceCodeHelper.toSourceCode(source));
        LoggerFacade.info("start to report recommend click event, type = %s", operatorType);
        // No observeOn is applied, so both callbacks run on the io thread; errors are only logged
        // and never reach the caller.
        return ProviderHolder.INSTANCE.getMarketProvider().recordRecommendClick(req.getQuery()).subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    // A delivered response can still be a failure: isSuccess false is logged
                    // separately from a thrown error.
                    if (!data.isSuccess()) {
                        LoggerFacade.error("report recommend click event failed, type = %s, data = %s", operatorType, data.toString());
                    }
                }, throwable -> {
                    LoggerFacade.error("report recommend click event failed, type = %s, errorMsg = %s", operatorType, throwable.getMessage());
                });
    }
}
