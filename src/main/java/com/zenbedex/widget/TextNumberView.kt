/*
 * Shows a label with an optional number beside it, inflated from a layout into this LinearLayout.
 * setPreText shows only the label and hides the number. setTexts and setTextsWithColor show both,
 * with the number drawn in white or in the given color. Views are looked up by id on every call.
 */
package com.zenbedex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenbedex.R
import org.jetbrains.anko.textColor

class TextNumberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.text_number_view, this)
    }

    fun setPreText(text: String?) {
        findViewById<TextView>(R.id.tv_text).text = text
        // setTexts and setTextsWithColor make the number visible again.
        findViewById<TextView>(R.id.tv_number).visibility = View.GONE
    }

    fun setTextsWithColor(text: String?, number: String?, color: Int) {
        findViewById<TextView>(R.id.tv_text).text = text
        findViewById<TextView>(R.id.tv_number).text = number
        findViewById<TextView>(R.id.tv_number).visibility = View.VISIBLE

        // Expects a resolved color int, not a resource id.
        findViewById<TextView>(R.id.tv_number).textColor = color
    }

    fun setTexts(text: String?, number: String?) {
        // Resolves the white resource to a color int before delegating.
        setTextsWithColor(text, number, ContextCompat.getColor(context, R.color.white))
    }
}
