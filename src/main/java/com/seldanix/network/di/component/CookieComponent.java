/*
 * Supplies a CookieManager; DaggerOkHttpComponent reads it to build its cookie jar.
 */
package com.seldanix.network.di.component;

import android.webkit.CookieManager;

public interface CookieComponent {

    CookieManager getCookieManager();

}
