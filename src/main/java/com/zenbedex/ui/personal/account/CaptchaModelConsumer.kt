/*
 * Handles a captcha request result: on success the fragment's captcha view is refreshed; on
 * failure the message shows as a snackbar when the context is a BaseActivity.
 */
package com.zenbedex.ui.personal.account

import com.zenbedex.core.base.BaseActivity
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.functions.Consumer

// 验证码请求回调
internal class CaptchaModelConsumer(val fragment: PhoneEmailLoginFragment) :
    Consumer<LoginCaptchaModel> {
    override fun accept(t: LoginCaptchaModel) {
        if (t.success) {
            fragment.updateCaptchaView(t)
        } else {
            (fragment.context as? BaseActivity)?.showSnackbar(t.msg)
        }
    }
}
