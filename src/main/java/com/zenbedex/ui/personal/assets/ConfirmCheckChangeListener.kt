/*
 * Enables the confirm-binding button only while the agree checkbox is checked and the activity's
 * agreed flag is true; unchecking always disables it.
 */
package com.zenbedex.ui.personal.assets

import android.widget.CompoundButton
import android.widget.TextView
import com.zenbedex.R

class ConfirmCheckChangeListener(private val activity: BindSettlementAccountActivity) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.findViewById<TextView>(R.id.tv_confirm_binding).isEnabled = isChecked && activity.agreed
    }
}
