/*
 * Posted to run later, it finds the password field in the fragment's view, focuses it and opens
 * its keyboard; requireView throws if the view is gone by then.
 */
package com.zenbedex.ui.personal.account

import android.text.TextWatcher
import com.zenbedex.R
import com.quametor.safeEditText

// 请求获取焦点
internal class PasswordFocusRunnable(
    private val passwordView: safeEditText,
    private val fragment: PhoneEmailLoginFragment,
    private val watcher: TextWatcher
) : Runnable {
    override fun run() {
        fragment.requireView().findViewById<safeEditText>(R.id.sket_login_password)
            .requestFocus()
        fragment.requireView().findViewById<safeEditText>(R.id.sket_login_password)
            .showKeyboard()
    }
}
