/*
 * Starts each network call of the stream-apply screen, switches its results to the main thread and
 * returns the Disposable for the caller to manage. The consumers receive this presenter and reach
 * the screen through its view, which is the only state they share.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.callback.StreamApplyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StreamApplyPresenter(val view: StreamApplyView) {

    fun loadStreamApplyAmount(): Disposable {
        LoggerFacade.info("start to get stream apply amount data")

        // No subscribeOn is set here, so the request runs on whatever scheduler getUserProfileSafe
        // itself uses.
        return UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StreamInfoConsumer(this))
    }

    fun loadSettlementAccounts(): Disposable {
        // Loading is shown before the request, and doFinally then runs RefreshAccountAction
        // whether the call succeeds, fails or is disposed.
        view.showLoading()

        LoggerFacade.info("start to get hk settlement accounts")

        // This chain subscribes on the io scheduler and only observes on the main thread, so the
        // request itself is kept off the main thread.
        return UserApi.getUnboundSettlementAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(RefreshAccountAction(this))
                .subscribe(SettleAccountConsumer(this, "2"), ThrowableConsumer)
    }

    /**
     * StreamApplyMapper runs before the main-thread switch, and an error it raises reaches
     * StreamApplyErrorConsumer.
     */
    fun submitStreamApply(streamApplylReq: StreamApplyOrCancelReq): Disposable {
        LoggerFacade.info("start to submit stream apply")

        return UserApi.applyOrCancelStream(streamApplylReq)
                .flatMap(StreamApplyMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StreamSubmitConsumer(this), StreamApplyErrorConsumer(this))
    }
}
