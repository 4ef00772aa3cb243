/*
 * Handles the profile response for the stream apply page. On success, it builds a StreamingFee
 * from the cached stream info in UserAccountManager rather than from the response body. If that
 * info is missing, the fee falls back to empty strings and 0.
 */
package com.zenbedex.ui.personal.presenter

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.ErrorMessageHelper
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.viewmodel.StreamingFee
import io.reactivex.functions.Consumer

class StreamInfoConsumer(
    private val presenter: StreamApplyPresenter
) : Consumer<Data<UserProfileResp>> {

    override fun accept(resp: Data<UserProfileResp>) {
        if (resp.isSuccess) {
            LoggerFacade.info("get stream apply amount data success")
            val streamingFee = StreamingFee(
                UserAccountManager.getStreamInfo()?.firstMonthAmount ?: "",
                UserAccountManager.getStreamInfo()?.monthlyAmount ?: "",
                UserAccountManager.getStreamInfo()?.notUploadedToSystemPrompt ?: 0
            )
            presenter.view.showStreamApplyAmount(streamingFee)
        } else {
            LoggerFacade.info("get stream apply amount data failed, errorCode = ${resp.code}")
            // On failure, the response code goes straight to the error toast helper, and no fee is
            // passed to the view.
            ErrorMessageHelper.showErrorToast(resp.code)
        }
    }
}
