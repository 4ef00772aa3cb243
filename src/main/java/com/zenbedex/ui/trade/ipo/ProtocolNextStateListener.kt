/*
 * Row callback on the protocol page: each onDone re-runs canProceed over all rows, sets the Next
 * button's enabled state to the result and logs it.
 */
package com.zenbedex.ui.trade.ipo

import android.widget.Button
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.ui.trade.view.Callback

class ProtocolNextStateListener(private val activity: IpoTradeProtocolConfirmActivity) : Callback {


    override fun onDone() {
        val enabled = IpoTradeProtocolConfirmActivity.canProceed(activity)
        val btnNext = activity.findViewById<Button>(R.id.btn_ipo_trade_protocol_next)
        btnNext.isEnabled = enabled

        LoggerFacade.info("ipo trade protocol next view click enable is changed, enabled = ${enabled}")
    }
}
