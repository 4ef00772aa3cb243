/*
 * Decides from the auto-refresh flag, account state, market and security whether to run a
 * price-refresh callback.
 */
package com.zenbedex.helper

import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.account.AccountStatus
import com.zenbedex.middleware.util.StockUtils

object AutoRefreshHelper {

    /**
     * Invoke the price refresher when auto refresh is on and the account state, market and security
     * allow it.
     */
    @JvmStatic
    @JvmOverloads
    fun invokeIfRefreshable(
        eftAutoRefreshPrice: Boolean,
        marketCode: String,
        canAutoRefreshAction: () -> Unit,
        securityType: String = "",
        securityCode: String = ""
    ) {
        // Runs the callback only when auto refresh is on and either the account is active or the
        // market is not Hong Kong. Within that, non-CN markets with ineligible codes always run
        // it, and every other case runs it only when margin is not ready; for example, a CN market
        // with margin ready does nothing.
        val action = { action: () -> Unit ->
            if (eftAutoRefreshPrice) {
                if (AccountStatus.isStateActive || !StockUtils.isHongKongMarket(marketCode)) {
                    if (!StockUtils.isCNMarket(marketCode) && !StockUtils.isEligibleCode(securityType, securityCode)) {
                        action()
                    } else {
                        when (AccountHelper.isMarginReady()) {
                            true -> {
                            }
                            false -> action()
                        }
                    }
                }
            }
        }

        return action(canAutoRefreshAction)
    }
}
