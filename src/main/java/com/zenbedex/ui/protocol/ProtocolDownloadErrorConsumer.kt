/*
 * Handles a failed protocol load by showing the loading layout's delayed failed state and logging
 * the error; unlike the PDF error path, it shows no toast.
 */
package com.zenbedex.ui.protocol

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Consumer

class ProtocolDownloadErrorConsumer(private val activity: ProtocolSignActivity) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).showFailedDelayed()
        LoggerFacade.error("download protocol is failed, error = " + e)
    }

}
