/*
 * Hides the bottom container and shows the blank spacer in its place. The layout listener posts
 * this after the root view shrinks.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.LinearLayout
import android.widget.Space

import androidx.core.widget.NestedScrollView

import com.zenbedex.R

internal class HideBottomRunnable internal constructor(private val listener: LayoutChangeListener) : Runnable {

    override fun run() {
        listener.activity.findViewById<LinearLayout>(R.id.bottom_container).visibility = View.GONE

        listener.activity.findViewById<Space>(R.id.blank_space).visibility = View.VISIBLE


        // Scrolls back by the spacer's height to offset the space it now takes.
        listener.activity.findViewById<NestedScrollView>(R.id.filter_scrollview)
                .scrollBy(0, -listener.activity.resources.getDimensionPixelSize(com.zenbedex.R.dimen.market_warrants_filter_space_height))
    }

}
