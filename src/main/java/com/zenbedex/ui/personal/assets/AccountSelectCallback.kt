/*
 * Takes the index chosen for the settlement account, shows that account on the bind screen and
 * stores the choice in the activity's agreed and selectedIndex fields, which the confirm click
 * later reads.
 */
package com.zenbedex.ui.personal.assets

import android.widget.CheckBox
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.middleware.http.callback.ResultCallback

internal class AccountSelectCallback(private val activity: BindSettlementAccountActivity) : ResultCallback<Int> {

    override fun onResult(t: Int) {
        showSelectedAccount(t)
    }

    fun showSelectedAccount(i: Int) {
        val accountNumberView = activity.findViewById<TextView>(R.id.tv_settlement_account_number_value)
        // i must be a valid index into settlementAccounts; an out-of-range index throws here,
        // before any field is set.
        accountNumberView.text = activity.settlementAccounts[i]

        activity.agreed = true
        activity.selectedIndex = i

        val confirmView = activity.findViewById<TextView>(R.id.tv_confirm_binding)
        val agreeBox = activity.findViewById<CheckBox>(R.id.checkbox_agree)
        // The confirm view is enabled only while the agreement checkbox is ticked.
        confirmView.isEnabled = agreeBox.isChecked
    }
}
