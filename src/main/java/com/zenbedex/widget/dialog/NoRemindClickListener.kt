/*
 * Closes the tips dialog. If the no-remind box is checked, it first stores showed_information_tips
 * as true in the permission_tip_cache disk cache; otherwise it writes nothing, so any value stored
 * earlier is kept.
 */
package com.zenbedex.widget.dialog

import android.view.View
import android.widget.CheckBox
import com.zenbedex.R
import com.zenbedex.base.cache.DiskCache

internal class NoRemindClickListener(private val dialog: InformationTipsDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val noRemindCheckBox = dialog.findViewById<CheckBox>(R.id.cb_information_tips_no_remind)
        if (noRemindCheckBox.isChecked) {
            DiskCache.edit(dialog.context, "permission_tip_cache").put("showed_information_tips", true)
        }
        dialog.dismiss()
    }
}
