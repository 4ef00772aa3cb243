/*
 * The cipher key is the hex-decoded app id from config, the same for every request. A null app id
 * throws NullPointerException before the request is sent.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cookie.HexCodec;

import java.util.Objects;

import okhttp3.Request;

public class ConfigKeyBodyInterceptor extends BodyCipherInterceptor {
    ConfigKeyBodyInterceptor(NetworkClient config) {
        super(config);
    }

    @Override
    public byte[] getKey(Request request) {
        return HexCodec.decode(Objects.requireNonNull(config.getConfig().getAppId()));
    }

    @Override
    public Request filterRequest(Request request) {
        return request;
    }
}
