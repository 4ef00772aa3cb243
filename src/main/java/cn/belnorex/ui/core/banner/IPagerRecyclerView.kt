package cn.belnorex.ui.core.banner

/**
 * The paging list inside a [BannerView]: shows a page and turns pages by itself.
 */
interface IPagerRecyclerView {
    var pageHoldInMillis: Int

    fun showPage(page: Int)

    fun startAutoScroll()

    fun stopAutoScroll()
}
