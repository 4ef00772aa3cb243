/*
 * Starts the login process and listens for its outcome. startLogin takes one of three paths: the
 * biometrics check, the plain login page, or the verification code page for the current session.
 * On every path it then subscribes to LoginStatusEvent on RxBus. The single disposable is shared
 * state, so each call disposes the previous subscription and only the latest call's listener
 * receives results.
 */
package com.zenbedex.ui.personal.login

import android.content.Context
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.zenbedex.base.network.RxBus
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.android.schedulers.AndroidSchedulers

object LoginFlow {

    @JvmStatic
    @JvmOverloads
    fun startLogin(context: Context, checkBiometrics: Boolean = true, listener: LoginResultAdapter? = null, isNotUseFido: Boolean = false) {
        if (checkBiometrics) {
            val isLoggedIn = UserAccountManager.isTradeLoggedIn()
            LoggerFacade.info("the user yyLogin status is $isLoggedIn, start to check whether to use biometrics login")
            // isLoggedIn is only logged further down; it does not change which path is taken.
            checkBiometricsLogin(isLoggedIn, context)
        } else if (isNotUseFido) {
            LoggerFacade.info("the user route to login page, isNotUseFido = $isNotUseFido")
            RouteManager.route("loginRegister")
                .go(context)
        } else {
            // The positional arguments fill account, loginPwd, scene, mode and retryCount, in that
            // order.
            val model = VerifyPageParametersModel(
                UserAccountManager.getLoginSession(),
                "0",
                1,
                4,
                1
            )
            val route = RouteManager.route("loginVerification")
            route.withString("verifyType", "verificationCode")
            route.withParcelable("parametersModel", model)
            route.go(context)
        }

        // This runs after every path, replacing any earlier subscription along with its listener.
        subscribeLoginStatus(context, listener)
    }

    private fun checkBiometricsLogin(isLoggedIn: Boolean, context: Context) {
        // A bio UIN of 0 means none is cached, which BiometricsStatusConsumer also sets when
        // biometrics are no longer bound.
        if (UserAccountManager.bioUin == 0) {
            LoggerFacade.info("the user yyLogin status is $isLoggedIn, biometric uin has no cache, route to login page")

            RouteManager.route("loginRegister")
                .go(context)
        } else {
            LoggerFacade.info("the user yyLogin status is $isLoggedIn, biometric uin has cache, start to query biometrics status")

            // A context that is not a BaseActivity gets no loading indicator and no biometric
            // flow, yet the status query still runs.
            val page = context as? com.zenbedex.core.base.BaseActivity
            page?.setLoadingVisible(true)

            UserApi
                .getBiometricsStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(LoadingResetAction(page))
                .subscribe(BiometricsStatusConsumer(page, context))
        }
    }

    /**
     * Held across calls and null before the first startLogin.
     */
    private var disposable: io.reactivex.disposables.Disposable? = null

    private fun subscribeLoginStatus(context: Context, listener: LoginResultAdapter?) {
        // Disposing first keeps at most one LoginStatusConsumer active, so repeated startLogin
        // calls do not send duplicate callbacks.
        disposable?.dispose()
        LoggerFacade.info("subscribe login process notification")
        disposable = RxBus.getInstance()
            .observe(LoginStatusEvent::class.java)
            .subscribe(LoginStatusConsumer(context, listener))
    }

}
