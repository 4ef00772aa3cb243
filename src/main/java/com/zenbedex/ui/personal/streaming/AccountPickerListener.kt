/*
 * Opens a bottom chooser listing the activity's sub-account ids so the user can pick a payment
 * account; the click is handled by PaymentAccountListener, which gets this listener to reach back
 * to the activity.
 */
package com.zenbedex.ui.personal.streaming

import android.view.View
import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.widget.dialog2.BottomChooseDialog

internal class AccountPickerListener(val activity: StreamingApplyConfirmActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no accounts there is nothing to choose, so only a toast is shown.
        if (activity.subAccountIds.isEmpty()) {
            SuperToast.showResId(activity, R.string.no_settlement_account_available)
            return
        }
        val builder = BottomChooseDialog.builder(activity)
        // Items keep the order of subAccountIds, so a clicked position indexes straight back into
        // that list.
        builder.setItems(activity.subAccountIds.toTypedArray())
        builder.setTitle(activity.getString(R.string.please_select_payment_account))
        builder.setOnItemClickListener(PaymentAccountListener(this))
        val dialog = builder.build()
        dialog.show()
    }
}
