/*
 * Contract for a paging banner: page jumps, auto-play, listener and hold time.
 */
package cn.belnorex.ui.core.banner

interface BannerController {
    fun setCurrentPage(position: Int)

    fun startAutoPlay()

    fun setOnPageChangeListener(listener: OnPageChangeListener)

    fun setPageHoldInMillis(holdInMillis: Int)
}
