/*
 * Provides a tappable selection field that shows a placeholder text until a value is set, then
 * shows the value with a clear button. Tapping the field reports onClick to the listener. Tapping
 * clear returns the field to the placeholder and reports onClear. Whether a value is shown is
 * tracked only by the placeholder's visibility.
 */
package com.zenbedex.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.R.styleable

class SelectionLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    interface SelectionListener {
        fun onClick(view: View)

        fun onClear()
    }

    private val defaultText: TextView
    private val valueText: TextView
    private val clearButton: View
    private val valueLayout: View

    private var listener: SelectionListener? = null

    init {
        setBackgroundResource(R.drawable.selector_round_selection)
        // Inflates the child layout into this FrameLayout, so the findViewById lookups below
        // resolve against it.
        View.inflate(context, R.layout.selection_layout, this)

        defaultText = findViewById(R.id.default_text)
        valueText = findViewById(R.id.value_text)
        clearButton = findViewById(R.id.clear_button)
        valueLayout = findViewById(R.id.value_layout)
        clearButton.setOnClickListener(SelectionClickListener(this))
        setOnClickListener(SelectionItemClickListener(this))

        val argument = context.obtainStyledAttributes(attrs, styleable.SelectionLayout)
        // index 0: default text, index 1: text size of the value
        defaultText.text = argument.getText(0)
        // If the attribute is absent, the value keeps its current text size, in pixels.
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, argument.getDimensionPixelSize(1, valueText.textSize.toInt()).toFloat())
        // Recycling is required after reading styled attributes.
        argument.recycle()
    }

    fun clearValue() {
        // Acts only while a value is shown, so repeated clears notify the listener once.
        if (defaultText.visibility == View.GONE) {
            defaultText.visibility = View.VISIBLE
            valueLayout.visibility = View.GONE
            // Makes getValueText return an empty string afterwards.
            valueText.text = ""

            listener?.onClear()
        }
    }

    /**
     * Does not notify the listener, and an empty value still switches the field into value mode.
     */
    fun setValueText(value: String) {
        defaultText.visibility = View.GONE
        valueLayout.visibility = View.VISIBLE
        valueText.text = value
    }

    fun getValueText(): String = valueText.text.toString()

    fun setOnSelectionListener(listener: SelectionListener) {
        this.listener = listener
    }

    private class SelectionClickListener(private val layout: SelectionLayout): View.OnClickListener {
        override fun onClick(v: View?) {
            layout.clearValue()
        }
    }

    private class SelectionItemClickListener(private val layout: SelectionLayout): View.OnClickListener {
        override fun onClick(v: View?) {
            // The listener receives the layout itself, whichever view was tapped.
            layout.listener?.onClick(layout)
        }
    }
}
