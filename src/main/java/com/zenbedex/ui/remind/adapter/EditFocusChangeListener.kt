/*
 * Couples an edit row's focus to its switch and the custom keyboard: gaining focus checks the
 * switch and opens the keyboard, and losing it closes the keyboard connection and unchecks the
 * switch if the field is empty.
 */
package com.zenbedex.ui.remind.adapter

import android.view.View
import cn.belnorex.utils.StringUtils
import com.zenbedex.ui.remind.model.RemindItem
import com.zenbedex.widget.keyboard.KeyboardManager

internal class EditFocusChangeListener(
    val holder: EditItemAdapter.EditViewHolder,
    val item: RemindItem
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            holder.editText.setSelection(StringUtils.nullToEmpty(holder.editText.text).length)
            holder.switchButton.isChecked = true
            KeyboardManager.INSTANCE.showKeyboard(holder.editText)
            // Registered on every focus gain, so dismissing the keyboard runs EditDismissListener
            // for this row.
            KeyboardManager.INSTANCE.setOnDismissListener(EditDismissListener(this))
        } else {
            KeyboardManager.INSTANCE.finishKeyboardConnection()
            if (!(holder.editText.text != null && holder.editText.text!!.length != 0)) {
                holder.switchButton.isChecked = false
            }
        }
    }
}
