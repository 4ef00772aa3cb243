/*
 * Reloads the position detail from its first page when the refresh button is tapped.
 */
package com.zenbedex.ui.trade

import android.view.View

internal class PositionDetailRefreshClickListener(private val activity: PositionDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        PositionDetailActivity.loadInitialDataFor(activity)
    }
}
