package com.zenbedex.middleware.cache;

import android.text.TextUtils;

import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.middleware.manager.UserAccountManager;

/**
 * When the server renames a portfolio entry that has a price alert, the alert state kept under
 * the old stock mark moves to the new one.
 */
public final class StockMarkMigrator {

    private StockMarkMigrator() {
    }

    public static void migrate(String oldStockMark, String newStockMark) {
        String uin = UserAccountManager.getUinString();
        DiskCache cache = RemindCache.cache();
        String oldKey = RemindCache.keyOf(oldStockMark, uin);
        String timeStamp = cache.getString(oldKey, null);
        if (!TextUtils.isEmpty(timeStamp)) {
            cache.putString(RemindCache.keyOf(newStockMark, uin), timeStamp);
            cache.remove(oldKey);
        }
    }
}
