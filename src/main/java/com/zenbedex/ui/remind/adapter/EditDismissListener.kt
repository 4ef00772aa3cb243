/*
 * When the keyboard is dismissed, drops the edit field's focus and resets the row unless the item
 * is selected and non-empty.
 */
package com.zenbedex.ui.remind.adapter

import android.content.DialogInterface

internal class EditDismissListener(private val editHolder: EditFocusChangeListener) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        editHolder.holder.editText.clearFocus()

        if (!editHolder.item.selected || !(editHolder.holder.editText.text != null && editHolder.holder.editText.text!!.length != 0)) {
            // Unchecking fires SwitchCheckedListener, which stores switchValue 0 and reports the
            // change.
            editHolder.holder.switchButton.isChecked = false
            editHolder.holder.editText.setText("")
        }
    }
}
