/*
 * Confirmation keyboard dialog for a streaming application: refreshing its content shows a
 * progress message and submits the apply request for the activity's selected payment account
 * through the activity's presenter.
 */
package com.zenbedex.ui.personal.streaming

import android.content.Context
import com.zenbedex.R
import com.zenbedex.http.model.user.StreamApplyOrCancelReq
import com.zenbedex.ui.personal.viewmodel.StreamingApplyDetail
import com.zenbedex.widget.keyboard.StreamingApplyKeyboard

internal class ApplyConfirmDialog(private val listener: ApplyClickListener,
                                  private val detail: StreamingApplyDetail,
                                  context: Context,
                                  detailInfo: StreamingApplyDetail) : StreamingApplyKeyboard(context, detailInfo) {
    override fun refreshContent() {
        showProgress(listener.activity.getString(R.string.application_processing))
        // The returned disposable is handed to the activity, which ties the request to the
        // activity's disposables rather than to this dialog.
        listener.activity.addDisposables2(listener.activity.streamingApplyPresenter
            .submitStreamApply(StreamApplyOrCancelReq(1, listener.activity.paymentAccount))
        )
    }
}
