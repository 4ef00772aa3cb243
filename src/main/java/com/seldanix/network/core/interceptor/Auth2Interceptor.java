/*
 * Supplies the two hooks that BodyCipherInterceptor leaves to this class. The cipher key is the
 * hex-decoded random key from the request's trade certificate. The outgoing request gains an
 * X-auth2 header carrying that certificate's auth2 token.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cookie.HexCodec;
import com.seldanix.network.core.converter.AuthInfo;

import okhttp3.Request;

public class Auth2Interceptor extends BodyCipherInterceptor {

    Auth2Interceptor(NetworkClient config) {
        super(config);
    }

    @Override
    public byte[] getKey(Request request) {
        AuthInfo authInfo = InterceptorUtils.getTradeCertificate(request);
        String tradeKey = authInfo.getRandomKey();
        return HexCodec.decode(tradeKey);
    }

    @Override
    public Request filterRequest(Request request) {
        AuthInfo authInfo = InterceptorUtils.getTradeCertificate(request);
        Request.Builder requestBuilder = request.newBuilder();
        // header() replaces any earlier X-auth2 value instead of adding a second one.
        requestBuilder.header("X-auth2", authInfo.getAuth2Token());
        return requestBuilder.build();
    }

}
