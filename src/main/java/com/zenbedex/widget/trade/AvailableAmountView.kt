/*
 * Vertical, vertically centered LinearLayout that inflates available_amount_view and shows a title
 * above an amount in two TextViews. The initial texts come from the AvailableAmountView XML
 * attributes, and the setters accept either a string or a string resource id.
 */
package com.zenbedex.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zenbedex.R

class AvailableAmountView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = VERTICAL
        LinearLayout.inflate(context, R.layout.available_amount_view, this)

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.AvailableAmountView)
        // Reads the styleable array by index: 1 gives the title and 0 gives the amount. Changing
        // the styleable's attributes can shift these indexes.
        val availableTitle = typeArray.getString(1)
        val availableAmount = typeArray.getString(0)
        typeArray.recycle()

        // The title is set even when null, which clears any layout text. The amount keeps the
        // layout's text unless the attribute is non-empty.
        setAvailableTitle(availableTitle)
        if (!(availableAmount == null || availableAmount.length == 0)) {
            setAvailableAmount(availableAmount)
        }
    }

    fun setAvailableAmount(amount: String?) {
        findViewById<TextView>(R.id.tv_available_amount).text = amount
    }

    fun setAvailableTitle(title: String?) {
        findViewById<TextView>(R.id.tv_available_title).text = title
    }

    /**
     * The Int overloads take a string resource id; a plain number passed here is looked up as a
     * resource.
     */
    fun setAvailableAmount(res: Int) {
        findViewById<TextView>(R.id.tv_available_amount)
            .setText(res)
    }

    fun setAvailableTitle(res: Int) {
        findViewById<TextView>(R.id.tv_available_title)
            .setText(res)
    }
}
