package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.http.model.user.IcbcaCheckCaptchaReq
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.ui.personal.login.LoginCaptchaModel
import io.reactivex.functions.Function
import io.reactivex.y

/**
 *
 * describe : 获取SMS验证参数 -- 获取salt值
 */
class SaltRequestMapper(val owner: LoginVerifyPresenter, val yyLogin: Boolean) : Function<VerifyResult, y<LoginCaptchaModel?>> {

    /**
     * The incoming verifyResult is ignored. The salt request is built only from the owner's
     * bizType and phoneNumber.
     */
    override fun apply(verifyResult: VerifyResult): y<LoginCaptchaModel?> {
        return UserApi.checkCaptcha(IcbcaCheckCaptchaReq(owner.bizType, owner.phoneNumber))
                .a(io.reactivex.a.b.b_2.a())
                .c(CaptchaSaltMapper(this))
    }
}
