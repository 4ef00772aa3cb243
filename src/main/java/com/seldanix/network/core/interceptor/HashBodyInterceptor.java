/*
 * The cipher key is the per-request SHA-256 of the config token plus X-antispams, X-device and
 * X-timestamp, so those common headers must already be set.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;

import okhttp3.Request;

public class HashBodyInterceptor extends BodyCipherInterceptor {
    HashBodyInterceptor(NetworkClient config) {
        super(config);
    }

    @Override
    public byte[] getKey(Request request) {
        return InterceptorUtils.computeSignature(request, config.getConfig().getToken());
    }

    @Override
    public Request filterRequest(Request request) {
        return request;
    }
}
