/*
 * When the link is tapped, opens the row's online protocol URL in PDFActivity with the prospectus
 * string as its title.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.ui.PDFActivity
import com.zenbedex.ui.trade.viewmodel.ProtocolInfo

internal class OnlineProtocolClickListener(private val item: ProtocolInfo, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null or empty URL only logs a verbose line, and no activity is started.
        if (TextUtils.isEmpty(item.onlineProtocolUrl)) {
            LoggerFacade.verbose("click online protocol view, but url is empty")
            return
        }

        PDFActivity.startWithTitle(context, Uri.parse(item.onlineProtocolUrl), context.getString(R.string.prospectus))
    }
}
