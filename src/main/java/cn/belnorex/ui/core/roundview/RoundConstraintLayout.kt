/*
 * Gets its rounded background only during layout: the delegate rebuilds it after any layout that
 * changes the bounds, so a half-height radius follows the real height.
 */
package cn.belnorex.ui.core.roundview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** ConstraintLayout on a rounded background drawn by its [delegate]. */
class RoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The delegate's constructor only reads attributes and sets no background, so the first one
     * appears at the first layout.
     */
    val delegate = RoundViewDelegate(this, context, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed || background == null) delegate.setBgSelector()
    }
}
