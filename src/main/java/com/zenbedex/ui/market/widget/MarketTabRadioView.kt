/*
 * A RelativeLayout that inflates a layout holding a RadioGroup. Each call to bindTabs rebuilds the
 * group's radio buttons from an OptionList and checks the option marked as selected.
 */
package com.zenbedex.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import com.zenbedex.R
import com.zenbedex.ui.market.viewmodel.OptionList

class MarketTabRadioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr) {

    private val radioGroup: RadioGroup

    init {
        inflate(context, R.layout.market_tab_radio_view, this)
        radioGroup = findViewById(R.id.rg_filter)
    }

    fun bindTabs(listener: RadioGroup.OnCheckedChangeListener?, data: OptionList) {
        radioGroup.removeAllViews()
        // The listener is detached before the rebuild and the initial check, so neither triggers
        // it, and it is attached again at the end.
        radioGroup.setOnCheckedChangeListener(null)

        // If no option is marked, index 0 is checked; if several are marked, the last one wins.
        var selected = 0
        data.list.forEachIndexed { index, option ->
            val radioButton = LayoutInflater.from(context).inflate(R.layout.market_tab_radio_button_view, radioGroup, false) as RadioButton
            radioButton.text = option.text
            radioGroup.addView(radioButton)
            if (option.selected) {
                selected = index
            }
        }

        // This guards an empty list, where there is no child at index 0 to check.
        if (radioGroup.childCount > selected) {
            radioGroup.check(radioGroup.getChildAt(selected).id)
        }
        radioGroup.setOnCheckedChangeListener(listener)
    }
}
