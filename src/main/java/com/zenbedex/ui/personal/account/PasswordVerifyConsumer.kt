/*
 * Handles a password verification result: failure may show the server message and then checks
 * whether a captcha is required, while success clears the password field.
 */
package com.zenbedex.ui.personal.account

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import com.quametor.safeEditText
import io.reactivex.functions.Consumer

internal class PasswordVerifyConsumer(
    private val fragment: PhoneEmailLoginFragment
) : Consumer<VerifyResult> {
    override fun accept(verifyResult: VerifyResult) {
        if (!verifyResult.success) {
            // An empty message shows no snackbar, but the captcha check still runs.
            if (verifyResult.msg.isNotEmpty()) (fragment.context as? BaseActivity)?.showSnackbar(
                verifyResult.msg
            )
            LoggerFacade.info("start to check need captcha, because user password verify is failed")
            fragment.checkCaptchaRequired()
        } else {
            // Only the password is cleared; the user name field keeps its text.
            LoggerFacade.info("start to clean password edit input data, because user password verify is true")
            (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_password) as safeEditText).clearInput()
        }
    }
}
