/*
 * Runs the after-login UI steps on a VerifyResult and hands on the same result. Failures pass
 * through untouched. A success with login data may show a modify-password tip, always shows the
 * last-login dialog, and shows the subscriber dialog when A-stock quotes are enabled.
 */
package com.zenbedex.ui.personal.login.delegate

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.network.RxBus
import com.zenbedex.helper.UsStockSubscriberDialog
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent
import io.reactivex.functions.Function

/**
 *
 * describe :获取登录数据后的操作
 */
class LoginDataHandler(val presenter: LoginRequestMapper) : Function<VerifyResult, VerifyResult> {

    override fun apply(response: VerifyResult): VerifyResult = handleLoginData(response)

    private fun handleLoginData(response: VerifyResult): VerifyResult {
        if (!response.success) {
            LoggerFacade.error("request login data is failed, isYyLogin = ${presenter.yyLogin}")
            return response
        }

        // A success with null loginData returns without showing any dialog.
        response.loginData?.let {
            LoggerFacade.info("request login data is succeed, isYyLogin = ${presenter.yyLogin}")
            // 状态为 2 时提示修改密码
            if (it.status == "2") {
                LoginVerifyPresenter.showModifyPwdTip(presenter.presenter)
            }
            // 登录成功上次登录信息弹框
            LoginVerifyPresenter.showAlertDialogFor(presenter.presenter, it.lastLoginTime
                    ?: "", AccountHelper.getCurrentSubAccountId())

            // LOGIN_FINISH is posted only from the subscriber dialog's callback; with quotes
            // disabled, this handler posts nothing.
            if (UserAccountManager.isAStockQuoteEnabled()) {
                UsStockSubscriberDialog.showSubscriberDialog(presenter.presenter.context) {
                    RxBus.getInstance().post(LoginStatusEvent(LoginStatus.LOGIN_FINISH))
                }
            }
        }

        return response
    }
}
