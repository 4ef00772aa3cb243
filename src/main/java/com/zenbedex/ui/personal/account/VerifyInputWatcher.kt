/*
 * Watches the code input and enables the confirm button only when the text has characters other
 * than spaces; for example, "  " disables it and " 12" enables it. The clear icon is hidden on
 * every change.
 */
package com.zenbedex.ui.personal.account

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zenbedex.R

//验证码输入监听
class VerifyInputWatcher(val activity: LoginVerifyActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Only spaces are removed, so tabs or newlines would still count as input.
        val verifyCode = activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value)
            .text.toString().replace(" ", "")
        activity.findViewById<TextView>(R.id.btn_verify_confirm).isEnabled = verifyCode.isNotEmpty()
        activity.findViewById<ImageView>(R.id.iv_text_clear).visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }
}
