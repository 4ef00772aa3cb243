/*
 * Turns the password-validation response into the VerifyResult that the login screen receives. On
 * success it posts a START_2FA LoginStatusEvent on RxBus with the name, token and login type, then
 * returns a bare success. On failure it logs, localises the message and, for a fixed set of codes,
 * shows that message in a dialog itself. Because it shows dialogs, loginWithCaptcha moves it to
 * the main thread with observeOn before this map.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.network.RxBus
import com.zenbedex.helper.DialogHelper
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.http.model.user.IcbcaPwdValidateResp
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import io.reactivex.functions.Function

/**
 * 根据密码验证的返回，给前端返回成功或者失败，即开始2FA或者错误提示
 */
internal class LoginResultMapper(
    private val loginName: String,
    private val loginToken: String,
    private val loginType: Int,
    private val context: Context
) : Function<IcbcaPwdValidateResp, VerifyResult> {

    override fun apply(resp: IcbcaPwdValidateResp): VerifyResult = when {
        resp.isSuccess -> {
            LoggerFacade.info("validate user name and pwd is succeed, post the result")
            RxBus.getInstance().post(
                LoginStatusEvent(
                    LoginStatus.START_2FA,
                    loginName,
                    loginToken,
                    loginType
                )
            )
            VerifyResult(true)
        }
        else -> {
            LoggerFacade.error("validate user name and pwd is failed, errorCode = "
                    + "${resp.code}, errorMsg = ${resp.msg}")
            // 解析错误码，处理后台国际化
            var errorMessage = TradeErrorMessageHelper.getErrorMessage(context, resp.code, resp.msg)
            // these errors are shown in a dialog instead of the returned message
            when (resp.code) {
                // For these codes the dialog replaces the inline message: msg is cleared to an
                // empty string, so the returned VerifyResult carries no text to show.
                900003032,
                900007956,
                900001001,
                900008293,
                900005865
                -> {
                    DialogHelper.showTextDialog(context, errorMessage).show()
                    errorMessage = ""
                }
            }
            VerifyResult(false, msg = errorMessage)
        }
    }
}
