/*
 * Provides the WebView CookieManager while holding only the application context, so the module
 * never keeps an Activity alive.
 */
package com.seldanix.network.di2;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Cookie管理类
 *
 * @ClassName: CookieManagerModule
 */
public class CookieManagerModule {
    private Context appContext;

    public CookieManagerModule(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    CookieManager provideCookieManager() {
        // Below API level 21 (LOLLIPOP), CookieSyncManager has to be created with a context before
        // CookieManager is used; newer levels skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(appContext);
        return CookieManager.getInstance();
    }
}
