/*
 * Reloads the order detail when the retry button is tapped.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class OrderDetailRetryClickListener(private val activity: OrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        OrderDetailActivity.reload(activity)
    }
}
