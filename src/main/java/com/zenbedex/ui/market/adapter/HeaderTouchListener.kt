/*
 * Lets a drag on a row's scroll view also drive the header while linkage is on, and turns a
 * near-stationary touch into a row click; returning false leaves the scroll view to handle every
 * event itself.
 */
package com.zenbedex.ui.market.adapter

import android.util.Pair
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

internal class HeaderTouchListener(private val adapter: WarrantsAdapter, private val holder: WarrantsViewHolder) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (adapter.isScrollSyncEnabled) {
            adapter.headerScrollView.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> holder.itemScrollView.tag = Pair(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                val start = holder.itemScrollView.tag as Pair<Float, Float>
                // A tap is a release within 10 pixels of the down point on both axes, e.g. down at
                // (100, 50) and up at (106, 58) clicks the row.
                if (abs(event.x - start.first) < 10f && abs(event.y - start.second) < 10f) {
                    holder.itemView.performClick()
                }
            }
        }
        return false
    }
}
