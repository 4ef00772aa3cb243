/*
 * Starts the network tip screen from the constructor's view context, not the clicked view's.
 */
package com.zenbedex.ui.personal.streaming

import android.view.View
import com.zenbedex.helper.NetworkTipController

class ViewContextClickListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) {
        NetworkTipController.startNetworkTipActivity(view.context)
    }
}
