/*
 * Stores a toggle of a switch row in the item as switchValue 1 or 0, then tells the adapter's
 * state listener.
 */
package com.zenbedex.ui.remind.adapter

import android.widget.CompoundButton
import com.zenbedex.ui.remind.model.SwitchRemindItem

internal class SwitchItemCheckedListener(
    private val adapter: SwitchItemAdapter,
    private val item: SwitchRemindItem
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.item.switchValue = if (isChecked) 1 else 0
        adapter.listener.onChanged()
    }
}
