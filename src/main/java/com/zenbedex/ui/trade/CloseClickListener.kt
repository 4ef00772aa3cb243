/*
 * Click listener that finishes the order history activity when clicked.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class CloseClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
