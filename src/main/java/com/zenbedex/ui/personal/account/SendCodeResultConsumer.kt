/*
 * Applies the send-code result on the main thread. Success starts the resend countdown, queues
 * focus on the code input and shows the hint with the returned number; failure shows the message
 * and re-enables the resend button.
 */
package com.zenbedex.ui.personal.account

import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zenbedex.R
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import io.reactivex.functions.Consumer

// 发送短信状态更新
internal class SendCodeResultConsumer(val activity: LoginVerifyActivity) : Consumer<VerifyResult> {
    override fun accept(t: VerifyResult) {
        if (t.success) {
            LoginVerifyActivity.getCountDownTimer(activity)?.start()
            activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value)
                .post(FocusVerifyInputRunnable(this))

            val verifyDelegate = LoginVerifyActivity.getVerifyDelegate(activity)

            activity.findViewById<TextView>(R.id.tv_hint_title).text =
                verifyDelegate.getSentHint(t.smsNumber)
        } else {
            activity.showSnackbar(t.msg)
            LoginVerifyActivity.showResendState(activity, activity.getString(R.string.send_again), true)
        }
    }
}
