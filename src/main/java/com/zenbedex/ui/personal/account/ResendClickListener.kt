/*
 * Restarts verification on a click, but only while the tv_send_msg_again view is enabled; taps
 * while it is disabled do nothing.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import android.widget.TextView
import com.zenbedex.R

internal class ResendClickListener(private val activity: LoginVerifyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val sendMsgTextView = activity.findViewById<TextView>(R.id.tv_send_msg_again)
        if (sendMsgTextView.isEnabled) {
            LoginVerifyActivity.startVerify(activity)
        }
    }
}
