/*
 * Callback that enables the protocol screen's next button exactly when the activity reports the
 * agreement as checked, and logs each new state.
 */
package com.zenbedex.ui.personal.streaming

import android.widget.Button
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.ui.trade.view.Callback

class ProtocolCheckListener(private val activity: StreamingProtocolConfirmActivity) : Callback {

    override fun onDone() {
        val agreed = activity.checkAgreement()
        // The button is looked up by id on every call rather than cached.
        val btnStreamingProtocolNext = activity.findViewById<Button>(R.id.btn_streaming_protocol_next)
        btnStreamingProtocolNext.isEnabled = agreed
        LoggerFacade.info("streaming protocol next view click enable is changed, enabled = $agreed")
    }
}
