/*
 * Shows a progress message and sends a cancel request for a streaming apply record through the
 * owning record activity's presenter, handing the resulting disposable to that activity.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import com.zenbedex.R
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.ui.personal.viewmodel.StreamingApplyDetail
import com.zenbedex.widget.keyboard.StreamingApplyKeyboard

class CancelProcessingDialog(
        private val owner: StreamingApplyRecordActivity,
        private val applyRecord: StreamingApplyDetail,
        context: Context,
        streamingApplyDetail: StreamingApplyDetail)
    : StreamingApplyKeyboard(context, streamingApplyDetail) {

    override fun refreshContent() {
        // The progress message appears before the request is sent, and the request takes only
        // applyRecord's payment account, not the detail passed to the keyboard base class.
        showProgress(owner.getString(R.string.cancel_processing))
        // 发送取消申请的请求
        owner.addDisposables2(owner.streamingRecordPresenter.cancelStreamApply(StreamApplyOrCancelReq(0, applyRecord.paymentAccount)))
    }
}
