/*
 * Opens the network diagnosis screen using the clicked view's context.
 */
package com.zenbedex.helper

import android.view.View

internal object NetworkTipClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        NetworkTipController.startNetworkTipActivity(view.context)
    }
}
