/*
 * Forwards row taps. Spinning starts before the listener runs, so the listener can stop it
 * synchronously.
 */
package com.zenbedex.widget.trade

import android.view.View

/*
 * ClickRefreshLayout 内部点击转接类.
 */
internal class RefreshClickHandler(private val layout: ClickRefreshLayout) : View.OnClickListener {

    override fun onClick(v: View) {
        layout.setSpinning(true)
        layout.clickRefreshListener?.onRefreshClick(v)
    }
}
