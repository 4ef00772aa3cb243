package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade

/**
 * Logs the login state left after a logout, so a session that outlives its logout can be traced.
 */
internal object LoginTracker {

    @JvmStatic
    fun track(isLoggedIn: Boolean, uin: String) {
        LoggerFacade.info("login state after logout: loggedIn = %s, uin = %s", isLoggedIn, uin)
    }
}
