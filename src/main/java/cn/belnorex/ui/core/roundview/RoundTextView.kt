/*
 * Rounded text view that can measure as a square and, like the layout variant, builds its
 * background at layout time.
 */
package cn.belnorex.ui.core.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Text view on a rounded background drawn by its [delegate]. */
class RoundTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val delegate = RoundViewDelegate(this, context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measures again with both sides exact at the larger one, so text measured 120 by 40
        // becomes 120 by 120.
        if (delegate.isWidthHeightEqual) {
            val side = MeasureSpec.makeMeasureSpec(maxOf(measuredWidth, measuredHeight), MeasureSpec.EXACTLY)
            super.onMeasure(side, side)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Rebuilds once the bounds change, when a half-height radius can read the real height.
        if (changed || background == null) delegate.setBgSelector()
    }
}
