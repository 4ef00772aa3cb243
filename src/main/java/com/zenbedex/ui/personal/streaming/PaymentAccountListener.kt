/*
 * Applies the account picked in the bottom chooser to the confirmation screen: it stores the
 * account, shows it in both the first-month and monthly account rows, enables the apply button and
 * redraws the list.
 */
package com.zenbedex.ui.personal.streaming

import android.view.View
import android.widget.AdapterView
import com.zenbedex.R
import kotlinx.android.synthetic.main.activity_streaming_apply_confirm.*

internal class PaymentAccountListener(private val picker: AccountPickerListener) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        with(picker.activity) {
            // A position outside the list gives an empty account instead of throwing.
            paymentAccount = subAccountIds.getOrNull(position) ?: ""
            firstMonthPaymentAccount.apply {
                type = R.string.payment_account
                value = paymentAccount
                clickListener = selectPaymentAccountListener
                checked = true
            }
            monthlyPaymentAccount.apply {
                type = R.string.payment_account
                value = paymentAccount
            }
            picker.activity.btn_streaming_apply.isEnabled = true
            // The rows are changed in place, so the adapter must be told to redraw them.
            multiTypeAdapter.notifyDataSetChanged()
        }

    }
}
