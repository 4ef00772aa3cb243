/*
 * Bridges OkHttp cookies into Android's WebView CookieManager and then writes the store to disk.
 * setCookies and clearCookies both end in persistCookies, which picks the thread that runs
 * flushCookies. flushCookies then chooses the flush call by API level.
 */
package com.seldanix.network.api.cookie;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import cn.belnorex.logger.LoggerFacade;

import com.seldanix.network.api.LoggerHolder;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookieUtils {
    /**
     * Every cookie is keyed by the full request URL string and stored as the Set-Cookie style text
     * from Cookie.toString(). An empty list sets nothing but still triggers a flush.
     */
    public static void setCookies(CookieManager cookieManager, HttpUrl url, List<Cookie> cookies) {
        LoggerHolder.logger.info("start to set cookie");
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            LoggerFacade.info("set cookie, domain = " + cookie.domain() + ", path = " + cookie.path() + ", name = " + cookie.name());
            cookieManager.setCookie(urlString, cookie.toString());
        }
        persistCookies(cookieManager);
    }


    // Flushing must not run on the main thread, so it is moved to a worker there.
    private static void persistCookies(CookieManager cookieManager) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            Schedulers.io().scheduleDirect(()->flushCookies(cookieManager));

        } else {
            flushCookies(cookieManager);
        }
    }

    private static void flushCookies(CookieManager cookieManager){
        // API 21 and above flush the CookieManager directly; older versions go through the
        // CookieSyncManager singleton instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        LoggerHolder.logger.info("Cookie persist");
    }


    /**
     * On API 21 and above, removal is asynchronous and posted to the main looper, so callback
     * fires later with the real result. Below that, removal is synchronous and callback always
     * receives true. A null callback is skipped in both branches.
     */
    public static void clearCookies(CookieManager cookieManager, ValueCallback<Boolean> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new Handler(Looper.getMainLooper()).post(()->{
                boolean hasCookie = cookieManager.hasCookies();
                LoggerHolder.logger.info("start clear cookie, hasCookie = "+hasCookie);

                cookieManager.removeAllCookies((result)->{
                    LoggerHolder.logger.info("Cookie clear %s", result ? "success" : "fail");
                    if (result) {
                        // Only a successful removal is persisted; a failed one leaves the stored
                        // cookies on disk untouched.
                        persistCookies(cookieManager);
                    }
                    if (callback != null) {
                        callback.onReceiveValue(result);
                    }
                });

            });
            
        } else {
            cookieManager.removeAllCookie();
            persistCookies(cookieManager);
            if (callback != null) {
                callback.onReceiveValue(true);
            }
        }
    }
}
