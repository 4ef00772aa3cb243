/*
 * Click listener that asks OrderNewHistoryActivity to collapse its selector on every click.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class ActionClickListener(private val activity: OrderNewHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        OrderNewHistoryActivity.collapseSelector(activity)
    }
}
