/*
 * Runs the cleanup that ends a logout: it clears the cached account, broadcasts two local logout
 * events, logs and tracks the login state, resets the HTTP service and then calls the supplied
 * callback.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.BaseApplication
import com.zenbedex.middleware.http.HttpManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.seldanix.network.api.reset
import io.reactivex.functions.Action

internal class LogoutFinallyAction(private val callback: () -> Unit) : Action {
    override fun run() {
        UserAccountManager.clearUserAccountCache()
        BaseApplication.sendLocalAction("logout_event")
        BaseApplication.sendLocalAction("ebc_logout_event")
        LoggerFacade.info("logout onFinally, is belnorex login: ${UserAccountManager.isTradeLoggedIn()}")
        LoginTracker.track(UserAccountManager.isTradeLoggedIn(), UserAccountManager.getUinString())

        HttpManager.getService().reset()

        // The callback runs last, after the account cache and the service state have already been
        // reset.
        callback.invoke()
    }
}
