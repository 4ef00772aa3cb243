package com.seldanix.network.api;

import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Client settings. WebViewCookieJar calls applyCookies on every request and saveCookies on every
 * Set-Cookie response.
 */
public interface NetworkConfig {

    String getBaseUrl();

    String getAppId();

    String getToken();

    String getVersion();

    String getChannel();

    /**
     * DiskCacheProvider uses its version code as the disk cache's app version.
     */
    ClientInfo getCacheConfig();

    /**
     * Returns the cookies (name to value) to send to the url, given the cookies the WebView holds for it.
     */
    Map<String, String> applyCookies(HttpUrl url, Map<String, String> cookies);

    /**
     * Called with the cookies received from a Set-Cookie response header.
     */
    void saveCookies(HttpUrl url, List<Cookie> cookies);
}
