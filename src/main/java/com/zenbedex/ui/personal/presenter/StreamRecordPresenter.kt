/*
 * Loads the stream apply records and cancels a record, returning each Disposable to the caller.
 * Results arrive on the main thread at consumers that reach the screen through view.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.personal.callback.StreamRecordView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StreamRecordPresenter(val view: StreamRecordView) {

    fun loadStreamApplyRecords(): Disposable {
        // Loading is shown here and hidden by HideLoadingAction in doFinally, however the query
        // ends.
        view.showLoading()

        LoggerFacade.info("start to query stream apply record")

        return UserApi.getStreamApplyRecord()
                .map(StreamApplyRecordMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(HideLoadingAction(this))
                .subscribe(StreamApplyRecordConsumer(this), SettlementErrorConsumer(this))
    }

    fun cancelStreamApply(streamCancelReq: StreamApplyOrCancelReq): Disposable {
        LoggerFacade.info("start to submit stream cancel")

        // Cancelling shows no loading state, and a successful cancel leads StreamCancelConsumer to
        // ask the view to refresh.
        return UserApi.applyOrCancelStream(streamCancelReq)
                .flatMap(StreamCancelMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StreamCancelConsumer(this), StreamCancelErrorConsumer(this))
    }
}
