/*
 * Click handler that opens a notice dialog about the free first month, with one positive button
 * labelled from R.string.i_know and the dialog built against activity.self().
 */
package com.zenbedex.ui.personal.streaming

import android.view.View
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.StreamingFee
import com.zenbedex.widget.dialog.NotifyDialog

class FirstMonthTipClickListener(
        private val activity: StreamingApplyConfirmActivity,
        private val feeInfo: StreamingFee
) : View.OnClickListener {

    override fun onClick(v: View?) {
        NotifyDialog.newBuilder()
                .setMessage(activity.getString(R.string.apply_free_for_the_first_month))
                .setPositiveText(activity.getString(R.string.i_know))
                .create(activity.self())
                .show()
    }
}
