/*
 * Handles a failed PDF download on the sign screen. It logs the error, puts the loading layout
 * into its delayed failed state, and shows a toast for the code that ActionErrors takes from the
 * throwable.
 */
package com.zenbedex.ui.protocol

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.Consumer

class PdfDownloadErrorConsumer constructor(private val activity: ProtocolSignActivity): Consumer<Throwable> {

    override fun accept(e: Throwable) {
        LoggerFacade.error("download pdf file is failed, error = " + e)
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).showFailedDelayed()
        TradeErrorMessageHelper.showErrorToast(activity, ActionErrors.codeOf(e))
    }

}
