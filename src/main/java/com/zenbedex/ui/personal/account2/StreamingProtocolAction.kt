/*
 * Operation that logs the click and then starts StreamingProtocolConfirmActivity with the clicked
 * view's context and a true flag. The view must be non-null, or the !! assertion throws.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.personal.callback.ViewBinder
import com.zenbedex.ui.personal.streaming.StreamingProtocolConfirmActivity

object StreamingProtocolAction : ViewBinder {
    override fun bind(context: Context, v: View?) {
        LoggerFacade.info("click to enter streaming protocol confirm page")
        StreamingProtocolConfirmActivity.start(v!!.context, true)
    }
}
