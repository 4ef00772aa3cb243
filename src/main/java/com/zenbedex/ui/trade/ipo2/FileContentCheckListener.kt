/*
 * Flips the order's `enabled` flag on each callback instead of copying `isChecked`, then calls
 * `onDone` on the attached model, if there is one.
 */
package com.zenbedex.ui.trade.ipo2

import android.widget.CompoundButton
import com.zenbedex.ui.trade.viewmodel.OrderSwitchState

internal class FileContentCheckListener(
    private val item: OrderSwitchState
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.enabled = !item.enabled
        item.model?.onDone()
    }
}
