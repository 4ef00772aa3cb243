/*
 * On click, shows the loading layout and signs the activity's currentIndex through its
 * protocolSignDelegate. Results go to SignSuccessConsumer and errors to SignErrorConsumer, and the
 * subscription is handed to addDisposables2.
 */
package com.zenbedex.ui.protocol

import android.view.View
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R

class SignClickListener(internal val activity: ProtocolSignActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_sign_protocol_loading).showLoading()
        activity.addDisposables2(activity.protocolSignDelegate
                .sign(activity.currentIndex)
                .subscribe(SignSuccessConsumer(this), SignErrorConsumer(this)))
    }

}
