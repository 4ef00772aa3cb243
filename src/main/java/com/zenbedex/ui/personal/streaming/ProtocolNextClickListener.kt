package com.zenbedex.ui.personal.streaming

import android.view.View
import com.zenbedex.R
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.widget.dialog.NotifyDialog

class ProtocolNextClickListener(private val activity: StreamingProtocolConfirmActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // An active account gets a notice and stays on this screen; only an inactive account opens
        // the apply confirm screen, carrying activity.fromMineTab.
        if(AccountStatus.isStateActive) {
            // 已使用过流媒体服务的用户不能再次申请，弹窗提醒
            NotifyDialog.newBuilder()
                    .setMessage(activity.getString(R.string.used_the_streaming_service_already_can_not_apply_again))
                    .setPositiveText(activity.getString(R.string.i_know))
                    .create(activity)
                    .show()
        } else {
            StreamingApplyConfirmActivity.launch(activity, activity.fromMineTab)
        }
    }
}
