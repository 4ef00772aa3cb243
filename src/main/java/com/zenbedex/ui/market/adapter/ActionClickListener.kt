/*
 * Click handler that asks the owning SearchHistoryAdapter's presenter to clear all history.
 */
package com.zenbedex.ui.market.adapter

import android.view.View

internal class ActionClickListener(private val owner: SearchHistoryAdapter) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.presenter.clearHistory()
    }
}
