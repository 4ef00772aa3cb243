/*
 * On each run, nudges the pager one pixel while it is scrolling; otherwise it advances one page
 * and notifies the listener.
 */
package cn.belnorex.ui.core.banner.pager

internal class AutoScrollRunnable(private val pager: BannerPager) : Runnable {

    override fun run() {
        if (pager.isScrolling) {
            pager.scrollBy(1, 0)
            pager.onScrollStep()
        } else {
            pager.currentPage += 1
            pager.scrollToPage(pager.currentPage)
            pager.onPageChangeListener?.onPageSelected(pager.currentPage)
        }
    }

}
