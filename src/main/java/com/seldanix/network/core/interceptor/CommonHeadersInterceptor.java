/*
 * Fills in standard request headers from the client's NetworkConfig, each only when the caller did
 * not already set it, before the request moves on. The X-antispams, X-device and X-timestamp
 * values set here are later hashed by InterceptorUtils.computeSignature, so cipher interceptors
 * that derive keys from them must come after this one.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.NetworkConfig;
import com.seldanix.network.api.cookie.LocaleUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonHeadersInterceptor implements Interceptor {


    private NetworkClient config;

    CommonHeadersInterceptor(NetworkClient config) {
        this.config = config;
    }

    private Request addCommonHeaders(Request originReq) {
        NetworkConfig cfg = config.getConfig();
        Request.Builder reqBuilder = originReq.newBuilder();
        if (originReq.header("X-requestid") == null) {
            reqBuilder.header("X-requestid", generateRequestId());
        }
        if (originReq.header("X-timestamp") == null) {
            reqBuilder.header("X-timestamp", String.valueOf(System.currentTimeMillis()));
        }
        if (originReq.header("X-device") == null) {
            reqBuilder.header("X-device", cfg.getChannel());
        }
        if (originReq.header("X-product") == null) {
            reqBuilder.header("X-product", cfg.getCacheConfig().getUserAgent());
        }
        if (originReq.header("X-antispams") == null) {
            // The "0:" prefix plus a random UUID gives a fresh value on every request: "0:"
            // followed by 36 UUID characters.
            String random = "0:" + UUID.randomUUID().toString();
            reqBuilder.header("X-antispams", random);
        }
        if (originReq.header("Accept-Language") == null) {
            String locale = LocaleUtils.normalizeLocale(cfg.getCacheConfig().getLocale());
            reqBuilder.header("Accept-Language", locale);
        }
        // Unlike the headers above, User-Agent is overwritten whenever a base URL is configured,
        // even if the caller set one.
        if (cfg.getBaseUrl() != null) {
            reqBuilder.header("User-Agent", cfg.getBaseUrl());
        }
        return reqBuilder.build();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(applyHeaders(chain.request()));
    }


    private Request applyHeaders(Request request) {
        return addCommonHeaders(request);
    }

    private String generateRequestId() {
        return UUID.randomUUID().toString();
    }

}
