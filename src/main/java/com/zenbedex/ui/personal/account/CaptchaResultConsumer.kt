/*
 * Handles a captcha query result: success refreshes the fragment's captcha view, and failure shows
 * the returned message.
 */
package com.zenbedex.ui.personal.account

import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.functions.Consumer

internal class CaptchaResultConsumer(
    private val fragment: PhoneEmailLoginFragment
) : Consumer<LoginCaptchaModel> {
    override fun accept(captchaModel: LoginCaptchaModel) {
        // The snackbar is skipped silently when the context is not a BaseActivity.
        if (captchaModel.success) {
            fragment.updateCaptchaView(captchaModel)
        } else {
            (fragment.context as? BaseActivity)?.showSnackbar(captchaModel.msg)
        }
    }
}
