/*
 * Bridges OkHttp's cookie handling with the Android WebView cookie store. On each request,
 * loadForRequest reads the WebView's cookie string for the url and parses it into cookies. It then
 * passes a name-to-value map to the configuration's applyCookies, whose returned map becomes the
 * cookies sent. Cookies from a Set-Cookie response go first to the configuration's saveCookies and
 * then into the WebView store, so later WebView reads see them.
 */
package com.seldanix.network.api;

import android.text.TextUtils;
import android.webkit.CookieManager;

import cn.belnorex.logger.LoggerFacade;

import com.seldanix.network.api.cookie.CookieUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebViewCookieJar implements CookieJar {
    private NetworkClient config;
    private CookieManager cookieManager;

    public WebViewCookieJar(NetworkClient config, CookieManager cookieManager) {
        this.config = config;
        this.cookieManager = cookieManager;
    }

    private List<Cookie> mergeCookies(HttpUrl httpUrl, List<Cookie> webViewCookies) {
        // Duplicate names collapse to one entry, with the later cookie in the list winning.
        Map<String, String> webViewCookieMap = new HashMap<>();
        for (Cookie cookie : webViewCookies) {
            webViewCookieMap.put(cookie.name(), cookie.value());
        }

        Map<String, String> mergedCookies = config.getConfig().applyCookies(httpUrl, webViewCookieMap);
        List<Cookie> mergedHttpCookies = new ArrayList<>();
        for (Map.Entry<String, String> entry : mergedCookies.entrySet()) {
            // Rebuilding from a bare name=value pair drops any original attributes, and the cookie
            // is re-scoped to this url.
            mergedHttpCookies.add(Cookie.parse(httpUrl, entry.getKey() + "=" + entry.getValue()));
        }
        return mergedHttpCookies;
    }

    @Override
    public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
        LoggerFacade.info("save cookie from Set-Cookie");
        config.getConfig().saveCookies(httpUrl, cookies);
        CookieUtils.setCookies(cookieManager, httpUrl, cookies);
    }

    /**
     * Reads the WebView's cookies for the url and merges them with the configured cookies.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl httpUrl) {
        List<Cookie> webViewCookies = new ArrayList<>();
        String rawCookies = cookieManager.getCookie(httpUrl.toString());
        // With no WebView cookies, applyCookies is still called, with an empty map, so the
        // configuration can supply cookies on its own.
        if (!TextUtils.isEmpty(rawCookies)) {
            // The WebView returns a string such as "a=1; b=2", which splits into "a=1" and " b=2";
            // pieces that Cookie.parse rejects come back null and are skipped.
            String[] cookieArray = rawCookies.split(";");
            for (String cookie : cookieArray) {
                Cookie httpCookie = Cookie.parse(httpUrl, cookie);
                if (httpCookie != null) {
                    webViewCookies.add(httpCookie);
                }
            }
        }
        return mergeCookies(httpUrl, webViewCookies);
    }
}
