/*
 * Strips every header whose name starts with the case-sensitive prefix "YY-Android-Internal-", so
 * internal markers set by earlier interceptors go no further down the chain.
 */
package com.seldanix.network.core.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderCleanupInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newReq = null;
        for (String name : request.headers().names()) {
            if (name.startsWith("YY-Android-Internal-")) {
                // A builder is created only once a match is found, so requests without internal
                // headers pass on unchanged.
                if (newReq == null) {
                    newReq = request.newBuilder();
                }
                newReq.removeHeader(name);
            }
        }
        return chain.proceed(newReq != null ? newReq.build() : request);
    }
}
