/*
 * Run from doFinally of the verification stream, it logs the end of the request and hides the
 * loading overlay that VerifyConfirmClickListener showed.
 */
package com.zenbedex.ui.personal.account

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Action

// 登录动作完成回调
internal class LoginFinishAction(val parent: VerifyConfirmClickListener) : Action {
    override fun run() {
        LoggerFacade.info("request login data is finish")
        parent.activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).hideLoading()
    }
}
