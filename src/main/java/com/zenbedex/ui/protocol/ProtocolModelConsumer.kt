/*
 * Handles a loaded protocol model by hiding the loading layout and enabling the sign button, then
 * asking the activity to show that model. The button is enabled before showProtocol runs.
 */
package com.zenbedex.ui.protocol

import android.widget.Button
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Consumer

class ProtocolModelConsumer constructor(private val activity: ProtocolSignActivity) : Consumer<ProtocolModel> {

    override fun accept(model: ProtocolModel) {
        LoggerFacade.info("download pdf file is succeed")
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).hideLoading()
        activity.findViewById<Button>(R.id.btn_protocol_sign).isEnabled = true
        activity.showProtocol(model)
    }

}
