/*
 * Focus handler for the password field that hides the password clear icon on every focus change,
 * whether focus is gained or lost.
 */
package com.zenbedex.ui.personal.account

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.zenbedex.R

//密码焦点响应
internal class PasswordFocusListener(
    private val fragment: PhoneEmailLoginFragment,
    private val watcher: TextWatcher
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.requireView().findViewById<ImageView>(R.id.iv_text_pwd_clear).visibility =
            View.GONE
    }
}
