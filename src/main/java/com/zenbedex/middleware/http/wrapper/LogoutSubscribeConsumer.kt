/*
 * Clears client state when it is handed a subscription's Disposable, which it does not use. It
 * clears the HTTP service cache, logs whether the trade login is still active, clears the
 * portfolio, refreshes the message cache and disables the feature switch stores, in that order.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.cache.FeatureSwitchApplier
import com.zenbedex.middleware.http.HttpManager
import com.zenbedex.middleware.manager.MessageManager
import com.zenbedex.middleware.manager.PortfolioManager
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object LogoutSubscribeConsumer : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        HttpManager.getService().clearCache()

        LoggerFacade.info("logout onSubscribe, is belnorex login: ${UserAccountManager.isTradeLoggedIn()}")
        PortfolioManager.getInstance().clear()
        MessageManager.getInstance().refreshCache()
        FeatureSwitchApplier.disableSwitchStores()
    }
}
