/*
 * Focus handler for the login-name field. It hides the clear icon on every focus change, and when
 * focus leaves the field it asks the fragment whether a captcha is needed.
 */
package com.zenbedex.ui.personal.account

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R

//登录名焦点响应
internal class LoginNameFocusListener(
    val fragment: PhoneEmailLoginFragment,
    val watcher: TextWatcher
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        fragment.requireView().findViewById<ImageView>(R.id.iv_text_conn_clear).visibility =
            View.GONE
        if (!hasFocus) {
            LoggerFacade.info("start to check need captcha, because login name edit text lose focus")
            fragment.checkCaptchaRequired()
        }
    }
}
