/*
 * Draws an open white chevron (two stroked segments) whose tip slides horizontally with a progress
 * value. onMeasure computes the drawing bounds from the view size, padding and stroke width, and
 * places the tip. setProgress moves only the tip and invalidates. onDraw rebuilds the path from
 * the stored bounds and tip, so bounds must come from a measure pass before the arrow draws at its
 * real size.
 */
package com.zenbedex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenbedex.R
import org.jetbrains.anko.dip

class AnimatedArrow : View {
    /**
     * 3dp converted to pixels; also used to inset the bounds and to shorten the tip's travel.
     */
    private val strokeWidth = context.dip(3).toFloat()
    private val paint: Paint = TextPaint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.color = ContextCompat.getColor(context, R.color.white)
        this.style = Paint.Style.STROKE
        this.strokeWidth = this@AnimatedArrow.strokeWidth
        this.strokeJoin = Paint.Join.MITER
    }

    private val bounds = RectF()
    private val path = Path()
    private val arrowPoint = PointF()
    private var progress = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Path is rebuilt on every draw from top-left to tip to bottom-left, so it always reflects
        // the latest bounds and progress.
        path.reset()
        path.moveTo(bounds.left, bounds.top)
        path.lineTo(arrowPoint.x, arrowPoint.y)
        path.lineTo(bounds.left, bounds.bottom)
        canvas?.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = context.dip(18)
        val height = context.dip(36)
        val widthSize = View.resolveSize(width, widthMeasureSpec)
        val heightSize = View.resolveSize(height, heightMeasureSpec)
        // A stroke is centred on its path, so half its width lies outside; insetting by half keeps
        // the line from being clipped at the edges.
        val margin = strokeWidth / 2
        bounds.set(
                paddingLeft + margin,
                paddingTop + margin,
                widthSize - paddingRight - margin,
                heightSize - paddingBottom - margin
        )

        // Tip x runs from bounds.left at progress 0 to bounds.right minus strokeWidth at 1; e.g.
        // 18px wide, 3px stroke, no padding gives bounds 1.5..16.5, so the tip goes from 1.5 to
        // 13.5, at centre height.
        arrowPoint.set(bounds.left + (bounds.width() - strokeWidth) * progress, bounds.centerY())
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Progress is not clamped. Before the first measure the bounds are empty, so the tip is only
     * positioned properly once onMeasure runs.
     */
    fun setProgress(progress: Float) {
        this.progress = progress
        arrowPoint.set(bounds.left + (bounds.width() - strokeWidth) * progress, bounds.centerY())
        invalidate()
    }
}
