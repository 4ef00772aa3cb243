/*
 * Turns each LoginStatusEvent from RxBus into navigation or callbacks. A 2FA start opens the
 * verification page with the event's credentials. A finish sends a local login_event broadcast and
 * calls onFinish. A cancel calls onCancel.
 */
package com.zenbedex.ui.personal.login

class LoginStatusConsumer(private val context: android.content.Context, private val listener: LoginResultAdapter?) : io.reactivex.functions.Consumer<LoginStatusEvent> {

    override fun accept(event: LoginStatusEvent) {
        event.apply {
            when (loginVerifyStatus) {
                LoginStatus.START_2FA -> {
                    // The positional order is account, loginPwd, scene, mode, retryCount, so the
                    // event's mode fills scene while mode is fixed at 1 and retryCount at 0.
                    val model = VerifyPageParametersModel(
                        loginName,
                        loginPwd,
                        mode,
                        1,
                        0
                    )

                    cn.belnorex.logger.LoggerFacade.info("login process is start 2fa, route to login verification page")
                    val route = cn.belnorex.route.api.RouteManager.route("loginVerification")
                    route.withString("verifyType", "verificationCode")
                    route.withParcelable("parametersModel", model)
                    route.go(context)
                }

                LoginStatus.LOGIN_FINISH -> {
                    cn.belnorex.logger.LoggerFacade.info("login process is finished, send login broadcast")
                    // The qualified reference pins the consumer's own context inside the apply
                    // block.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this@LoginStatusConsumer.context).sendBroadcast(android.content.Intent("login_event"))
                    listener?.onFinish()
                }

                LoginStatus.LOGIN_CANCEL -> {
                    cn.belnorex.logger.LoggerFacade.info("login process is canceled")
                    listener?.onCancel()
                }
                else -> {
                    listener?.onFinish()
                    listener?.onCancel()
                }
            }
        }
    }
}
