package cn.belnorex.ui.core.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import cn.belnorex.ui.core.banner.pager.BannerPager

/**
 * Endless banner: a [BannerPager] over the views a [BannerItemFactory] makes, with an optional
 * indicator placed by the rules its adapter gives. The pager is made when the factory is set.
 */
class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), BannerController {

    lateinit var mPagerRecyclerView: IPagerRecyclerView

    private var itemFactory: BannerItemFactory? = null

    var indicator: BannerIndicator? = null
        private set

    var pageChangeListener: OnPageChangeListener? = null
        private set

    /** Width of each page's own view; by default the banner's width less [itemViewMargin]. */
    var itemViewWidth = 0
        private set

    /** Gap left beside each page's view, on the side away from [itemViewAlign]. */
    var itemViewMargin = 0
        private set

    var itemViewAlign = ALIGN_PARENT_LEFT
        private set

    private var fixedItemWidth = false
    private var pageHoldInMillis = BannerPager.DEFAULT_HOLD_MILLIS

    val count: Int
        get() = itemFactory?.count ?: 0

    init {
        if (isInEditMode) createPager()
    }

    fun isPreviewMode(context: Context): Boolean = isInEditMode

    fun setItemFactory(factory: BannerItemFactory) {
        itemFactory = factory
        if (!::mPagerRecyclerView.isInitialized) createPager()
        // An endless banner starts mid-way, on a first item, so it can be swiped both ways.
        val start = if (factory.isInfinite() && factory.count > 0) {
            Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % factory.count
        } else 0
        ((mPagerRecyclerView as BannerPager).adapter)?.notifyDataSetChanged()
        setCurrentPage(start)
    }

    /**
     * Page views [width] wide with [margin] beside them, aligned by a RelativeLayout rule such as
     * [ALIGN_PARENT_RIGHT]; set before the factory.
     */
    fun setItemViewLayout(width: Int, margin: Int, align: Int) {
        itemViewWidth = width
        itemViewMargin = margin
        itemViewAlign = align
        fixedItemWidth = true
    }

    fun setIndicator(indicator: BannerIndicator, adapter: IndicatorAdapter) {
        (this.indicator as? View)?.let { removeView(it) }
        this.indicator = indicator
        indicator.setIndicatorAdapter(adapter)
        if (indicator is View) {
            val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            adapter.createIndicatorItem().getRules().forEach { params.addRule(it) }
            addView(indicator, params)
        }
    }

    fun createItemView(context: Context): View =
        if (isPreviewMode(context)) itemFactory?.createPlaceholderView(context) ?: View(context)
        else itemFactory!!.createItemView(context)

    fun bindItemView(view: View?, position: Int) {
        if (view != null) itemFactory?.bindItemView(view, position)
    }

    override fun setCurrentPage(position: Int) {
        if (::mPagerRecyclerView.isInitialized) mPagerRecyclerView.showPage(position)
    }

    override fun startAutoPlay() {
        if (::mPagerRecyclerView.isInitialized) mPagerRecyclerView.startAutoScroll()
    }

    fun stopAutoPlay() {
        if (::mPagerRecyclerView.isInitialized) mPagerRecyclerView.stopAutoScroll()
    }

    override fun setOnPageChangeListener(listener: OnPageChangeListener) {
        pageChangeListener = listener
    }

    override fun setPageHoldInMillis(holdInMillis: Int) {
        pageHoldInMillis = holdInMillis
        if (::mPagerRecyclerView.isInitialized) mPagerRecyclerView.pageHoldInMillis = holdInMillis
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!fixedItemWidth) itemViewWidth = MeasureSpec.getSize(widthMeasureSpec) - itemViewMargin
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }

    private fun createPager() {
        val pager = BannerPager(context)
        pager.pageHoldInMillis = pageHoldInMillis
        pager.onPageChangeListener = BannerPageChangeForwarder(this)
        pager.adapter = BannerRecyclerAdapter(this)
        addView(pager, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mPagerRecyclerView = pager
    }
}
