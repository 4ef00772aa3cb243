/*
 * LinearLayoutManager whose smooth scrolls run at a fixed, adjustable per-pixel speed rather than
 * the library default.
 */
package cn.belnorex.ui.core.banner.pager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpeedyLinearLayoutManager : LinearLayoutManager {

    /** Milliseconds the smooth scroller takes per pixel. */
    var scrollSpeed = 0.03f

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?,
                                        position: Int) {
        // A new scroller is built for each call and reads its speed from this manager's
        // scrollSpeed. At 0.03 ms per pixel, a 1000-pixel scroll takes about 30 ms.
        val linearSmoothScroller = SpeedyLinearSmoothScroller(this, recyclerView, recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

}
