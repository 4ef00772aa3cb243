package com.zenbedex.ui.personal.streaming

import android.view.View
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.StreamingApplyDetail

internal class ApplyClickListener(val activity: StreamingApplyConfirmActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Builds the confirmation summary: the first-month amount, the current date as both dates,
        // the selected account and the monthly amount. The cancellation fields stay empty.
        val data = StreamingApplyDetail(
            "streaming_apply_effective", activity.getString(R.string.icbc_asia), activity.getString(R.string.icbc_asia),
            activity.firstMonthPaymentAmount.value, activity.currentDate, activity.currentDate,
            activity.paymentAccount, activity.monthlyPaymentAmount.value,
            activity.getString(R.string.streaming_quote_service_payment),
            "",
            "",
            "",
            ""
        )
        // Stored on the activity before it is shown, so later getKeyboardDialog calls reach this
        // dialog.
        activity.keyboardDialog = ApplyConfirmDialog(this, data, activity, data)
        activity.keyboardDialog?.show(R.string.please_confirm)
    }
}
