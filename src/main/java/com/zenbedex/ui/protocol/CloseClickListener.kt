/*
 * Opens the network tip screen through NetworkTipController whenever the bound view is clicked.
 */
package com.zenbedex.ui.protocol

import android.view.View
import com.zenbedex.helper.NetworkTipController

class CloseClickListener(private val activity: ProtocolSignActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        NetworkTipController.startNetworkTipActivity(activity)
    }

}
