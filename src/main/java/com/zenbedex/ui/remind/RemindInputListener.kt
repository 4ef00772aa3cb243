package com.zenbedex.ui.remind

import android.widget.EditText
import com.zenbedex.ui.remind.model.RemindItem

class RemindInputListener internal constructor(private val activity: StockRemindActivity) : InputListener {
    /**
     * Delegates every edit to the activity's updateBubbleTip with the same arguments.
     */
    override fun onInput(editText: EditText, input: String, remindItem: RemindItem) {
        activity.updateBubbleTip(editText, input, remindItem)
    }
}
