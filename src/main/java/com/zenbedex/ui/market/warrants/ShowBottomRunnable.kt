/*
 * Shows the bottom container, removes the blank spacer and clears edit focus. The layout listener
 * posts this after the root view grows.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.widget.LinearLayout
import android.widget.Space

import com.zenbedex.R

internal class ShowBottomRunnable internal constructor(private val listener: LayoutChangeListener) : Runnable {

    override fun run() {
        val activity = listener.activity

        val bottomContainer = activity.findViewById<LinearLayout>(R.id.bottom_container)
        bottomContainer.visibility = View.VISIBLE


        val blankSpace = activity.findViewById<Space>(R.id.blank_space)
        blankSpace.visibility = View.GONE


        // Runs after the visibility swap, so focus is dropped once the container is shown.
        activity.clearEditFocus()
    }

}
