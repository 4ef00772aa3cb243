/*
 * Posted after a code is sent, it focuses the verify-code input and opens the keyboard through the
 * owning consumer's activity.
 */
package com.zenbedex.ui.personal.account

import androidx.appcompat.widget.AppCompatEditText
import com.zenbedex.R

// 验证码输入框获取焦点并弹出键盘
internal class FocusVerifyInputRunnable(val parent: SendCodeResultConsumer) : Runnable {
    override fun run() {
        parent.activity.findViewById<AppCompatEditText>(R.id.sket_login_verify_value)
            .requestFocus()
        parent.activity.showKeyboard()
    }
}
