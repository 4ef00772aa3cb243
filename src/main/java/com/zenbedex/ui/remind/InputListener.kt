/*
 * Callback for text edits on a reminder's field; RemindInputListener forwards each edit to the
 * activity.
 */
package com.zenbedex.ui.remind

import android.widget.EditText
import com.zenbedex.ui.remind.model.RemindItem

interface InputListener {
    fun onInput(editText: EditText, input: String, remindItem: RemindItem)
}
