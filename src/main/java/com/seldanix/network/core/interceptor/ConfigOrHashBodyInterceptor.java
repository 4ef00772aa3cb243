/*
 * The hex-decoded app id is the cipher key when it is non-empty. Otherwise the key falls back to
 * the per-request SHA-256 signature of the token and the common headers, so it then differs per
 * request.
 */
package com.seldanix.network.core.interceptor;

import android.text.TextUtils;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cookie.HexCodec;

import okhttp3.Request;

public class ConfigOrHashBodyInterceptor extends BodyCipherInterceptor {
    ConfigOrHashBodyInterceptor(NetworkClient config) {
        super(config);
    }

    @Override
    public byte[] getKey(Request request) {
        String appId = config.getConfig().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            return HexCodec.decode(appId);
        }
        return InterceptorUtils.computeSignature(request, config.getConfig().getToken());
    }

    @Override
    public Request filterRequest(Request request) {
        return request;
    }
}
