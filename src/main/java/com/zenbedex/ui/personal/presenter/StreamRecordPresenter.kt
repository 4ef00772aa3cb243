package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.middleware.http.wrapper.UserApi as UserAccountWrapper
import com.zenbedex.ui.personal.callback.StreamRecordView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StreamRecordPresenter(val view: StreamRecordView) {

    fun loadStreamApplyRecords(): Disposable {
        // Loading is shown first; HideLoadingAction hides it again.
        view.showLoading()

        LoggerFacade.info("start to query stream apply record")

        // Results go to StreamApplyRecordConsumer and errors go to SettlementErrorConsumer.
        return UserAccountWrapper.getStreamApplyRecord()
                .c(StreamApplyRecordMapper)
                .a(AndroidSchedulers.mainThread())
                .a(HideLoadingAction(this))
                .a(StreamApplyRecordConsumer(this), SettlementErrorConsumer(this))
    }

    fun cancelStreamApply(streamCancelReq: StreamApplyOrCancelReq): Disposable {
        LoggerFacade.info("start to submit stream cancel")

        // A successful cancel refreshes the profile, then StreamCancelConsumer asks the view to
        // reload records.
        return UserAccountWrapper.applyOrCancelStream(streamCancelReq)
                .a(StreamCancelMapper)
                .a(AndroidSchedulers.mainThread())
                .a(StreamCancelConsumer(this), StreamCancelErrorConsumer(this))
    }
}
