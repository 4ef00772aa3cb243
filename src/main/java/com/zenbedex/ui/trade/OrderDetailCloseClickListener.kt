/*
 * Closes the order detail screen when tapped by finishing the activity.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class OrderDetailCloseClickListener(private val activity: OrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.finish()
    }
}
