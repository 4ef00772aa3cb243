package com.zenbedex.middleware.cache;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.cache.LastStockRemindKeys;
import com.zenbedex.middleware.manager.AppConfigManager;

/**
 * The last price alert the user has dismissed, per stock, environment and user, in the
 * "stockRemindCache" store the alert polling compares against: an alert with the stored
 * timestamp is not shown again.
 */
public final class RemindCache {

    static final String CACHE_NAME = "stockRemindCache";

    private RemindCache() {
    }

    static DiskCache cache() {
        return DiskCache.get(BaseApplication.getAppContext(), CACHE_NAME, true);
    }

    static String keyOf(String stockMark, String uin) {
        return LastStockRemindKeys.lastStockRemindKey(stockMark, AppConfigManager.getInstance().getEnvironmentIndex(), uin);
    }

    public static void markRemindRead(String stockMark, String timeStamp, String uin) {
        cache().putString(keyOf(stockMark, uin), timeStamp);
    }
}
