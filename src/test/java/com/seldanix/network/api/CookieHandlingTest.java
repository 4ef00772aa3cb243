/*
 * Checks WebViewCookieJar, which joins cookies from the WebView CookieManager with those
 * NetworkConfig supplies and writes response cookies to both. It also checks that a request
 * carrying two Cookie headers reaches the server as one. The rule puts the app's own client
 * components back after each test.
 */
package com.seldanix.network.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class CookieHandlingTest {
    @Rule
    public final ExternalResource appClient = TestNetworkConfig.keepsTheAppsClient();
    private final HttpUrl url = HttpUrl.get("http://api.test/v1/x");

    @Test
    public void jarSharesCookiesWithWebViewAndConfig() {
        TestNetworkConfig config = new TestNetworkConfig();
        NetworkClient client = TestNetworkConfig.builder(RuntimeEnvironment.getApplication(), config).build();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url.toString(), "lang=en");
        config.loginCookies.put("session", "s1");
        WebViewCookieJar jar = new WebViewCookieJar(client, cookieManager);

        // Loading merges both sources: lang=en from the CookieManager and session=s1 from
        // config.loginCookies, two cookies in all.
        List<Cookie> sent = jar.loadForRequest(url);
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.toString().contains("lang=en") && sent.toString().contains("session=s1"));

        Cookie tradeSession = Cookie.parse(url, "trade_session=t9; Path=/");
        // A saved cookie goes both to the config's saved list and into the CookieManager under the
        // same URL.
        jar.saveFromResponse(url, Collections.singletonList(tradeSession));
        assertEquals(Collections.singletonList(tradeSession), config.saved);
        assertTrue(cookieManager.getCookie(url.toString()).contains("trade_session=t9"));
    }

    @Test
    public void severalCookieHeadersLeaveAsOne() throws Exception {
        TestNetworkConfig.Server server = new TestNetworkConfig.Server();
        NetworkClient client = TestNetworkConfig.builder(RuntimeEnvironment.getApplication(), new TestNetworkConfig()).build();
        // Server is appended last, so it records the request after the client's own interceptors
        // have run.
        server.client(client, 5).newCall(new Request.Builder().url(url)
                .addHeader("Cookie", "a=1").addHeader("Cookie", "b=2").build()).execute();
        // The two headers are expected to be joined with "; " into a single Cookie header.
        assertEquals(Collections.singletonList("a=1; b=2"), server.requests.get(0).headers("Cookie"));
    }
}
