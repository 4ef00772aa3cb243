package com.zenbedex.ui.trade.ipo2

import android.widget.CompoundButton
import com.zenbedex.ui.trade.viewmodel.OrderSwitchState

internal class TermsCheckListener(
    private val item: OrderSwitchState
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Toggles the stored state instead of reading the button's state
        item.checked = !item.checked
        // onDone runs after every toggle. Nothing happens when model is null.
        item.model?.onDone()
    }
}
