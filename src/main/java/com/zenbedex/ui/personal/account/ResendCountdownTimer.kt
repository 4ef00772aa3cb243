/*
 * Drives the resend countdown text in LoginVerifyActivity through showResendState, passing false
 * on each tick and true when it finishes.
 */
package com.zenbedex.ui.personal.account

import android.os.CountDownTimer
import com.zenbedex.R

class ResendCountdownTimer(private val activity: LoginVerifyActivity, millisInFuture: Long, countDownInterval: Long)
    : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        val sendMsg = activity.getString(R.string.send_again)
        LoginVerifyActivity.showResendState(activity, sendMsg, true)
    }

    override fun onTick(seconds: Long) {
        // The argument holds the milliseconds left, and adding 0.5 before truncating rounds to the
        // nearest second, so 59600 shows 60.
        val round = ((seconds.toDouble() / 1000) + 0.5).toInt()
        val sendMsg = activity.getString(R.string.second_send_again, round.toString())
        LoginVerifyActivity.showResendState(activity, sendMsg, false)
    }
}
