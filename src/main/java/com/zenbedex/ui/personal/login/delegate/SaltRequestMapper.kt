/*
 * Ignores the incoming VerifyResult and fetches the captcha salt for owner's bizType and
 * phoneNumber, observing on the main thread so that CaptchaSaltMapper runs there.
 */
package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 *
 * describe : 获取SMS验证参数 -- 获取salt值
 */
class SaltRequestMapper(val owner: LoginVerifyPresenter, val yyLogin: Boolean) : Function<VerifyResult, Single<LoginCaptchaModel?>> {

    /**
     * Passes itself to CaptchaSaltMapper, which reads yyLogin and owner.context back from it.
     */
    override fun apply(verifyResult: VerifyResult): Single<LoginCaptchaModel?> {
        return UserApi.checkCaptcha(IcbcaCheckCaptchaReq(owner.bizType, owner.phoneNumber))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(CaptchaSaltMapper(this))
    }
}
