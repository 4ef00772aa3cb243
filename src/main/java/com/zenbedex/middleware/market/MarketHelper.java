package com.zenbedex.middleware.market;

import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.StockUtils;

/**
 * Quote-market rules for screens that refresh on market state changes.
 */
public final class MarketHelper {

    private MarketHelper() {
    }

    /**
     * Whether the user's quotes for this market are real time: Hong Kong and A shares by the
     * user's quote level for them; other markets are delayed.
     */
    public static boolean isRealTimeMarket(String marketCode) {
        if (StockUtils.isHKMarket(marketCode)) {
            return AccountStatus.isStateActive();
        }
        if (StockUtils.isCNMarket(marketCode)) {
            return AccountStatus.isTradeEnabled();
        }
        return false;
    }

    /**
     * Whether the market state change MarketStateMonitor reports (A-share, Hong Kong, US flags, in
     * its order) concerns this market.
     */
    public static boolean isSubscribeChanged(String marketCode, boolean cnChanged, boolean hkChanged, boolean usChanged) {
        return MarketUtils.resolveByMarket(marketCode, cnChanged, hkChanged, usChanged);
    }
}
