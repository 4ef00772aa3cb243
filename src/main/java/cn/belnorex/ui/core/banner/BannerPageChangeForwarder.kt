/*
 * Reduces each selected page position modulo the banner's count, then passes it to both the
 * indicator and the page-change listener.
 */
package cn.belnorex.ui.core.banner

class BannerPageChangeForwarder internal constructor(
    private val bannerView: BannerView,
) : OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        (position % bannerView.count).let {
            bannerView.indicator?.onIndicatorSelected(it)
            bannerView.pageChangeListener?.onPageSelected(it)
        }
    }
}
