/*
 * Callback for a refresh row tap; receives the tapped row view.
 */
package com.zenbedex.widget.trade

import android.view.View

/*
 * 点击刷新按钮回调.
 */
interface ClickRefreshListener {
    fun onRefreshClick(view: View)
}
