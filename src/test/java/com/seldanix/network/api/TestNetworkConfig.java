/*
 * Supplies a fixed NetworkConfig for the network tests, with helpers around it. Server is an
 * interceptor that records each request and answers 200 without touching the network. client()
 * appends it to a client built by NetworkClient, and builder() starts a NetworkClientBuilder with
 * a given config. keepsTheAppsClient() saves ComponentHolder's cookie and OkHttp components before
 * a test and restores them after. Tests set body and contentType on Server before a call and read
 * requests afterwards.
 */
package com.seldanix.network.api;

import android.content.Context;

import com.seldanix.network.di.ComponentHolder;
import com.seldanix.network.di.component.CookieComponent;
import com.seldanix.network.di.component.OkHttpComponent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.rules.ExternalResource;

/** A logged-in client's settings, and a client whose last interceptor answers in place of a server. */
public class TestNetworkConfig implements NetworkConfig {
    /**
     * Sixty-four hex digits, or 32 bytes once decoded. SignAndCipherTest uses it as the cipher key
     * and as the first half of the HMAC key, and getAppId returns it.
     */
    public static final String LOGIN_KEY = "00112233445566778899aabbccddeeff00112233445566778899aabbccddeeff";
    /**
     * Thirty-two hex digits, a 16-byte IV for the same cipher; getVersion returns it.
     */
    public static final String IV = "0102030405060708090a0b0c0d0e0f10";
    public static final String TOKEN = "static-secret";
    public final Map<String, String> loginCookies = new HashMap<>();
    public final List<Cookie> saved = new ArrayList<>();

    public String getBaseUrl() { return "SAMPLEAPP/1.2.0"; }
    public String getAppId() { return LOGIN_KEY; }
    public String getToken() { return TOKEN; }
    public String getVersion() { return IV; }
    public String getChannel() { return "Android||osver=14"; }
    /**
     * These name, version and locale values reappear in the sign source SignAndCipherTest
     * rebuilds, as "sampleapp||version=1.2.0" and "en".
     */
    public ClientInfo getCacheConfig() { return new ClientInfo("sampleapp", 1, "1.2.0", Locale.ENGLISH); }

    public Map<String, String> applyCookies(HttpUrl url, Map<String, String> cookies) {
        // Login cookies are put into the map handed in, replacing any cookie of the same name, and
        // that same map is returned.
        cookies.putAll(loginCookies);
        return cookies;
    }

    public void saveCookies(HttpUrl url, List<Cookie> cookies) {
        saved.addAll(cookies);
    }

    /** Records each request as it leaves the chain and answers it with the given body. */
    public static class Server implements Interceptor {
        public final List<Request> requests = new ArrayList<>();
        public String contentType = "application/json";
        public byte[] body = "{\"code\":0}".getBytes();

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The request is recorded as it reaches this interceptor. chain.proceed is never
            // called, so nothing travels past it.
            requests.add(chain.request());
            // contentType and body are read on each call, so changing them between calls changes
            // the next answer. MediaType.get throws on a malformed type.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create(MediaType.get(contentType), body)).build();
        }

        public OkHttpClient client(NetworkClient networkClient, int type) {
            // newBuilder keeps the built client's interceptors and appends this one after them.
            return networkClient.createOkHttpClient("http://api.test/", type, null).newBuilder()
                    .addInterceptor(this).build();
        }
    }

    public static NetworkClient.NetworkClientBuilder builder(Context context, NetworkConfig config) {
        return new NetworkClient.NetworkClientBuilder().setContext(context).setConfig(config);
    }

    /**
     * A built client becomes the one every later client of the app is built on (ComponentHolder): the app's
     * goes back after the test, so later tests reach their server with the app's own settings.
     */
    public static ExternalResource keepsTheAppsClient() {
        return new ExternalResource() {
            private CookieComponent cookies;
            private OkHttpComponent okHttp;

            @Override
            protected void before() {
                cookies = ComponentHolder.getCookieComponent();
                okHttp = ComponentHolder.getOkHttpComponent();
            }

            @Override
            protected void after() {
                ComponentHolder.setCookieComponent(cookies);
                ComponentHolder.setOkHttpComponent(okHttp);
            }
        };
    }
}
