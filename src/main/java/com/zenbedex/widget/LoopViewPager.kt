/*
 * Shows banner images in an endlessly wrapping, auto-advancing pager. setDataList pads a
 * multi-item list with a copy of the last item in front and a copy of the first at the end. Each
 * item owns its own ImageView, which the adapter adds to the pager. When a padding page is
 * selected, PageChangeListener posts a jump without animation to the matching real page. A Handler
 * tick every 4 seconds advances one page and schedules the next tick. The indicator always
 * receives the real, unpadded index and count.
 */
package com.zenbedex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.support.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.EventTracker

class LoopViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ViewPager(context, attrs) {
    interface PageIndicator {
        fun setCount(count: Int)

        fun onPageSelected(position: Int)
    }

    /**
     * A value of 0 or less leaves measurement unchanged; above 0, the height is derived from the
     * width.
     */
    private var heightRatio: Float = 0f
    var indicator: PageIndicator? = null

    private val adapter = LoopPagerAdapter()

    // message id of the auto-scroll tick
    private val interval = 300
    /**
     * Each tick re-enters startAutoScroll, which advances one page and posts the next tick,
     * forming the loop.
     */
    private val handler: Handler = Handler(LoopHandlerCallback(this))

    init {
        setAdapter(adapter)
        addOnPageChangeListener(PageChangeListener(this))
    }

    fun setHeightRatio(heightRatio: Float) {
        this.heightRatio = heightRatio
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalWidthSpec = widthMeasureSpec
        var finalHeightSpec = heightMeasureSpec
        if (heightRatio > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // E.g. width 1080 with ratio 0.5 gives a height limit of 540.
            val height = (width * heightRatio).toInt()
            finalHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
            finalWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)

            layoutParams.height = getHeight()
            layoutParams.width = width
        }

        super.onMeasure(finalWidthSpec, finalHeightSpec)
    }

    fun setDataList(list: List<BannerItem>) {
        // Works on a copy, so the caller's list is not modified.
        val dataList: MutableList<BannerItem> = ArrayList(list)
        // With three items A, B, C the pages become [C', A, B, C, A']. A single item gets no
        // padding, so getRealCount is -1 and auto-scroll never starts.
        if (list.size > 1) {
            // copies of the last and first item at both ends let the pager wrap around
            dataList.add(0, BannerItem(context, list.last().imageUrl, list.last().jumpUrl))
            dataList.add(BannerItem(context, list.first().imageUrl, list.first().jumpUrl))
        }

        // Keeps every page, padding included, instantiated at once.
        offscreenPageLimit = dataList.size
        adapter.setData(dataList)
        // Reports the unpadded count.
        indicator?.setCount(list.size)

        LoggerFacade.info("loopViewPager start loop, view size = ${dataList.size}")

        // Advances one page right away, e.g. from position 0 to the first real page.
        startAutoScroll()
    }

    /**
     * Clears any pending tick and posted jump, moves one page forward with animation, then
     * schedules the next tick in 4000 ms. Calling it moves the pager immediately.
     */
    fun startAutoScroll() {
        stopAutoScroll()
        if (getRealCount() > 1 && !handler.hasMessages(interval)) {
            val currentItem = currentItem
            if (currentItem == getAdapter()!!.count - 1) {
                setCurrentItem(0)
            } else {
                setCurrentItem(currentItem + 1)
            }

            if (!handler.hasMessages(interval)) {
                handler.sendEmptyMessageDelayed(interval, 4_000L)
            }
        }
    }

    fun stopAutoScroll() {
        // The null token removes all messages and runnables, including pending wrap-around jumps.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Adapter count minus the two padding pages.
     */
    private fun getRealCount() = adapter.count - 2

    private fun updateIndicator(position: Int) {
        // For [C', A, B, C, A']: position 0 maps to 2 (C), position 4 maps to 0 (A), and position
        // 2 maps to 1.
        val realPosition = when (position) {
            0 -> getRealCount() - 1
            adapter.count - 1 -> 0
            else -> position - 1
        }
        indicator?.onPageSelected(realPosition)
    }

    /**
     * Holds the URLs, the view and a loaded flag. The flag is set only when Glide delivers a
     * resource, so failed loads are retried on the next loadImage.
     */
    class BannerItem(val context: Context, val imageUrl: String, val jumpUrl: String) {
        private var loaded: Boolean = false
        val imageView: ImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.MATRIX
            setOnClickListener(BannerClickListener(this@BannerItem))
        }

        fun setLoaded(loaded: Boolean) {
            this.loaded = loaded
        }

        fun loadImage() {
            if (loaded) {
                return
            }

            val builder = Glide.with(context).load(imageUrl)
            builder.listener(BannerLoadListener(this@BannerItem))
            builder.into(imageView)
        }
    }

    private class LoopPagerAdapter: PagerAdapter() {
        private val items = ArrayList<BannerItem>()

        fun setData(items: List<BannerItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and recreate every page.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = items[position]
            item.loadImage()

            // Adding a view that already has a parent throws, so the item's view is only added
            // when detached.
            if (item.imageView.parent == null) {
                container.addView(item.imageView)
            }

            return item.imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView(obj as View)
        }
    }

    private class BannerClickListener(private val item: BannerItem): View.OnClickListener {
        override fun onClick(v: View?) {
            // The event is tracked on every click, even when jumpUrl is empty and nothing opens.
            EventTracker.trackEvent(item.context, "V2_T4_05_001")
            if (!TextUtils.isEmpty(item.jumpUrl)) {
                LoggerFacade.info("click banner, enter page url = ${item.jumpUrl}")
                JockeyActivity.openUrl(item.context, item.jumpUrl)
            }
        }
    }

    private class BannerLoadListener(private val item: BannerItem): RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            LoggerFacade.error("loopViewPager -> fail to load $e")
            // Returning false leaves failure handling to Glide's normal path for the target.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            // Returning true tells Glide the result was handled, so Glide does not set the
            // drawable on the target itself; the view changes only through fitImageWidth.
            ViewUtils.fitImageWidth(item.imageView, resource)
            item.setLoaded(true)
            return true
        }
    }

    private class LoopHandlerCallback(private val outer: LoopViewPager): Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Only auto-scroll ticks restart the cycle. Returning false still passes the message
            // on to Handler.handleMessage.
            if (msg.what == outer.interval) {
                outer.startAutoScroll()
            }
            return false
        }
    }

    private class PageChangeListener(val pager: LoopViewPager): ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Position 0 is the copy of the last item and the final position is the copy of the
            // first. The jump to the real page is posted 50 ms later instead of being made inside
            // this callback.
            if (position == 0) {
                pager.handler.postDelayed(ScrollToLastPageTask(this), 50L)
            } else if (position == pager.getAdapter()!!.count - 1) {
                pager.handler.postDelayed(ScrollToFirstPageTask(this), 50L)
            }
            // Runs for padding positions too; the mapping already gives the real index before the
            // jump happens.
            pager.updateIndicator(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // do nothing
        }
    }

    private class ScrollToFirstPageTask(private val listener: PageChangeListener): Runnable {
        override fun run() {
            // Jumping without animation swaps the copy for an identical real page. This fires
            // onPageSelected(1) and the indicator again shows 0.
            listener.pager.setCurrentItem(1, false)
        }
    }

    private class ScrollToLastPageTask(private val listener: PageChangeListener): Runnable {
        override fun run() {
            val pager = listener.pager
            // E.g. 5 pages jumps to item 3, the real last page.
            pager.setCurrentItem(pager.getAdapter()!!.count - 2, false)
        }
    }
}
