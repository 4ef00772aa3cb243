package cn.belnorex.ui.core.banner.pager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.banner.IPagerRecyclerView
import cn.belnorex.ui.core.banner.OnPageChangeListener

/**
 * Horizontal list that snaps to one page at a time. While auto-scrolling it turns a page every
 * [pageHoldInMillis], or, with [isScrolling] set, drifts one pixel per frame.
 */
class BannerPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs), IPagerRecyclerView {

    var currentPage = 0

    /** Continuous mode: the pages drift one pixel per step instead of turning one by one. */
    var isScrolling = false

    var onPageChangeListener: OnPageChangeListener? = null

    override var pageHoldInMillis = DEFAULT_HOLD_MILLIS

    private val autoScrollRunnable = AutoScrollRunnable(this)
    private var autoScrolling = false

    init {
        layoutManager = SpeedyLinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    removeCallbacks(autoScrollRunnable)
                } else if (newState == SCROLL_STATE_IDLE) {
                    // A page the user swiped to is reported once; auto-play reported its own.
                    val page = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    if (!isScrolling && page != NO_POSITION && page != currentPage) {
                        currentPage = page
                        onPageChangeListener?.onPageSelected(page)
                    }
                    if (autoScrolling) schedule(if (isScrolling) STEP_MILLIS else pageHoldInMillis.toLong())
                }
            }
        })
    }

    private fun schedule(delayMillis: Long) {
        removeCallbacks(autoScrollRunnable)
        postDelayed(autoScrollRunnable, delayMillis)
    }

    internal fun scrollToPage(page: Int) {
        smoothScrollToPosition(page)
        schedule(pageHoldInMillis.toLong())
    }

    internal fun onScrollStep() {
        schedule(STEP_MILLIS)
    }

    override fun showPage(page: Int) {
        currentPage = page
        scrollToPosition(page)
        onPageChangeListener?.onPageSelected(page)
    }

    override fun startAutoScroll() {
        autoScrolling = true
        schedule(if (isScrolling) STEP_MILLIS else pageHoldInMillis.toLong())
    }

    override fun stopAutoScroll() {
        autoScrolling = false
        removeCallbacks(autoScrollRunnable)
    }

    companion object {
        const val DEFAULT_HOLD_MILLIS = 3000
        private const val STEP_MILLIS = 16L
    }
}
