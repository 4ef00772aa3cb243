/*
 * Custom layout for a network problem banner. On construction it inflates its content into itself
 * and applies the optional PopTipLayout XML attributes for the icon, text, colors and disclosure
 * arrow.
 */
package cn.belnorex.utils.network.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.belnorex.utils.network.R

/**
 * description: 网络问题弹框
 *
 */
class PopTipLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attributes, defStyleAttr) {

    init {
        applyAttributes(context, attributes)
    }

    private fun applyAttributes(context: Context, attributes: AttributeSet?) {
        // Inflating with this as root attaches the content and returns this layout itself, so the
        // background color set below lands on it.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pop_network_tip, this)
        val styledAttributes = context.obtainStyledAttributes(attributes, R.styleable.PopTipLayout)

        // Drawable and text attributes change the views only when they are set. With null
        // attributes all of them are absent and both colors fall back to their defaults.
        styledAttributes.getDrawable(R.styleable.PopTipLayout_alertImg)?.let {
            view.findViewById<AppCompatTextView>(R.id.tv_tip).setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        styledAttributes.getString(R.styleable.PopTipLayout_textContent)?.let {
            view.findViewById<TextView>(R.id.tv_tip).text = it
        }

        val textColor: Int = styledAttributes.getColor(
            R.styleable.PopTipLayout_tipTextColor,
            ContextCompat.getColor(context, R.color.network_color_white_99_ff)
        )
        view.findViewById<AppCompatTextView>(R.id.tv_tip).setTextColor(textColor)

        styledAttributes.getDrawable(R.styleable.PopTipLayout_disclosureImg)?.let {
            view.findViewById<ImageView>(R.id.iv_disclosure).setImageDrawable(it)
        }

        val backColor: Int = styledAttributes.getColor(
            R.styleable.PopTipLayout_backColor,
            ContextCompat.getColor(context, R.color.network_color_red_33_ff4a4a)
        )
        view.setBackgroundColor(backColor)

        // Recycling must come last, after every read from the typed array.
        styledAttributes.recycle()
    }
}
