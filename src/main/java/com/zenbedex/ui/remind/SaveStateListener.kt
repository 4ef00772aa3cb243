/*
 * Enables save only while the edited items differ from remindMap; this also decides whether the
 * back action asks to save.
 */
package com.zenbedex.ui.remind

import com.zenbedex.ui.remind.helper.RemindHelper

class SaveStateListener internal constructor(private val activity: StockRemindActivity) : StateListener {
    override fun onChanged() {
        activity.tvSave.isEnabled = RemindHelper.isRemindChanged(activity.remindMap, activity.items)
    }
}
