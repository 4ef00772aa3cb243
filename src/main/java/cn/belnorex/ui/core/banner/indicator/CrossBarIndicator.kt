/*
 * Draws a horizontal row of rounded bars, one per adapter item, and paints the bar at the current
 * index in the selected color over the normal one. Setting an adapter reads its count and config,
 * lays out the bar rectangles left to right and redraws. onMeasure then sizes the view to fit that
 * row. Until an adapter is set, measuring and drawing do nothing beyond the base View.
 */
package cn.belnorex.ui.core.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import cn.belnorex.ui.core.banner.BannerIndicator
import cn.belnorex.ui.core.banner.IndicatorAdapter
import cn.belnorex.ui.core.banner.RelativeLayoutProvider
import cn.belnorex.ui.core.banner.paint.createPaint
import cn.belnorex.ui.core.banner.paint.utilReset
import cn.belnorex.utils.support.DensityUtil
import kotlin.properties.Delegates

class CrossBarIndicator(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), BannerIndicator {

    companion object

    /**
     * Bar size, gap and colors, plus RelativeLayout rules a host can read through getRules; by
     * default these center the indicator at the parent's bottom.
     */
    class IndicatorConfig(
        val width: Float = DensityUtil.dp(24f),
        val height: Float = DensityUtil.dp(2f),
        val spacing: Float = DensityUtil.dp(4f),
        val normalColor: Int = Color.GREEN,
        val selectedColor: Int = Color.RED,
        private val relativeLayoutRules: Array<Int> = arrayOf(
            RelativeLayout.CENTER_HORIZONTAL,
            RelativeLayout.ALIGN_PARENT_BOTTOM
        )
    ) : RelativeLayoutProvider {
        override fun getRules(): Array<Int> {
            return relativeLayoutRules
        }
    }

    private var itemWidth = 0f
    private var itemHeight = 0f
    private var itemSpacing = 0f

    private var normalColor = 0
    private var selectedColor = 0

    private var currentIndex = 0

    private val paint = createPaint(colorRes = Color.WHITE)
    /**
     * Only computeItemRects assigns this, and only when the count is positive; reading it earlier
     * throws, so onMeasure checks the adapter and the count first.
     */
    private var mFirstItemRectF: RectF by Delegates.notNull()
    private val itemRects = mutableListOf<RectF>()
    /**
     * Starts at 0 because itemHeight is still 0 here; setIndicatorConfig sets it to half the bar
     * height, which rounds the bar ends into pills.
     */
    private var radius: Float = itemHeight / 2

    private lateinit var mIndicatorAdapter: IndicatorAdapter

    init {
        // In the layout preview a three-item default adapter is used so the bars show without
        // runtime wiring.
        if (isInEditMode) {
            mIndicatorAdapter = DefaultIndicatorAdapter()
            refresh()
        }
    }

    private fun refresh() {
        computeItemRects()
    }

    private fun setIndicatorConfig(rule: RelativeLayoutProvider) {
        // Any other RelativeLayoutProvider leaves the previous size and colors in place.
        if (rule is IndicatorConfig) {
            itemWidth = rule.width
            itemHeight = rule.height
            radius = itemHeight / 2
            itemSpacing = rule.spacing
            normalColor = rule.normalColor
            selectedColor = rule.selectedColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!::mIndicatorAdapter.isInitialized) return

        paint.color = normalColor
        itemRects.forEach {
            canvas.drawRoundRect(it, radius, radius, paint)
        }

        paint.utilReset()
        paint.color = selectedColor
        // An index outside the list yields null, and then no bar is highlighted.
        val currentItemRect = itemRects.getOrNull(currentIndex)
        if (currentItemRect != null) {
            canvas.drawRoundRect(currentItemRect, radius, radius, paint)
        }

        paint.utilReset()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (!::mIndicatorAdapter.isInitialized) return

        val count = mIndicatorAdapter.getCount()
        if (count == 0) {
            return
        }

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()

        // With the default config and three items: 3 × 24dp + 2 × 4dp = 80dp. The width is capped
        // at the spec size, and the height is one bar.
        val totalWidth = mFirstItemRectF.width() * count + itemSpacing * (count - 1)

        setMeasuredDimension((if (totalWidth < maxWidth) totalWidth else maxWidth).toInt(),
            mFirstItemRectF.height().toInt())
    }

    override fun setIndicatorAdapter(adapter: IndicatorAdapter) {
        mIndicatorAdapter = adapter
        // Rectangles are rebuilt before invalidate so the next draw uses the new count and config.
        refresh()
        invalidate()
    }

    override fun onIndicatorSelected(position: Int) {
        currentIndex = position
        invalidate()
    }

    /**
     * 计算所有itemView的区域
     */
    private fun computeItemRects() {
        val count = mIndicatorAdapter.getCount()
        if (count <= 0) return

        val indicatorConfig = mIndicatorAdapter.createIndicatorItem()

        setIndicatorConfig(indicatorConfig)

        mFirstItemRectF = RectF(0f, 0f, itemWidth, itemHeight)
        itemRects.clear()

        for (index in 0 until count) {
            if (index == 0) {
                itemRects.add(mFirstItemRectF)

                continue
            }
            // Each bar starts one spacing past the previous bar's right edge; with the defaults
            // the second bar spans 28dp to 52dp.
            val itemRectF = itemRects[index - 1]
            itemRects.add(
                RectF(
                    itemRectF.right + itemSpacing,
                    itemRectF.top,
                    itemRectF.right + itemSpacing + itemRectF.width(),
                    itemRectF.bottom
                )
            )
        }
    }
}
