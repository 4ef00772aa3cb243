package com.seldanix.network.core.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request goes out with at most one Cookie header: several set by the caller are joined into
 * one, "a=1; b=2", the only form a server reads (RFC 6265, 5.4).
 */
public class CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> cookies = request.headers("Cookie");
        if (cookies.size() > 1) {
            request = request.newBuilder().header("Cookie", TextUtils.join("; ", cookies)).build();
        }
        return chain.proceed(request);
    }
}
