/*
 * Smooth scroller that takes its direction and per-pixel speed from the owning
 * SpeedyLinearLayoutManager.
 */
package cn.belnorex.ui.core.banner.pager

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearSmoothScroller(private val layoutManager: SpeedyLinearLayoutManager,
                                 private val recyclerView: RecyclerView, context: Context)
    : LinearSmoothScroller(context) {

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        return layoutManager.computeScrollVectorForPosition(targetPosition)
    }

    /**
     * The display density is ignored, so the time per pixel stays the same on every screen.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return layoutManager.scrollSpeed
    }
}
