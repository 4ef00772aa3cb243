/*
 * On a switch toggle in an edit row, stores 1 or 0 as switchValue, moves focus to or away from the
 * field, then reports the change.
 */
package com.zenbedex.ui.remind.adapter

import android.widget.CompoundButton
import com.zenbedex.ui.remind.model.RemindItem

internal class SwitchCheckedListener(
    private val adapter: EditItemAdapter,
    private val item: RemindItem,
    private val holder: EditItemAdapter.EditViewHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.item.switchValue = if (isChecked) 1 else 0
        if (isChecked) {
            // Gaining focus opens the keyboard through EditFocusChangeListener.
            holder.editText.requestFocus()
        } else {
            holder.editText.clearFocus()
        }
        adapter.dataChangedListener.onChanged()
    }
}
