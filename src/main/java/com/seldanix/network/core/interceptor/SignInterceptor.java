/*
 * Signs outgoing requests with an HMAC-SHA256 digest, which is added as the X-sign header. The MAC
 * input is a canonical string built from the method, scheme, host, sorted query and a fixed set of
 * headers, followed by the raw request body bytes. Subclasses only choose the key. Each starts
 * from InterceptorUtils.computeSignature over the request and the configured token, and two of
 * them put hex-decoded bytes in front of it: the app id, or the trade certificate's random key.
 * The bytes are hashed into a DiscardSink, so only the digest is kept and the original body is
 * left for the real send.
 */
package com.seldanix.network.core.interceptor;

import android.text.TextUtils;

import cn.belnorex.logger.ValueProvider;

import com.seldanix.network.api.LoggerHolder;
import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cookie.HexCodec;
import com.seldanix.network.core.converter.AuthInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.HashingSink;
import okio.Okio;
import okio.Sink;
import okio.Timeout;

public abstract class SignInterceptor implements Interceptor {

    /**
     * Shared with subclasses, which read the token and app id from it when building keys.
     */
    NetworkClient config;

    SignInterceptor(NetworkClient config) {
        this.config = config;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Signing is skipped entirely, and the request passes on unchanged, whenever
        // config.isCacheEnabled() returns false.
        if (!config.isCacheEnabled()) {
            return chain.proceed(chain.request());
        }
        Request request = chain.request();
        // The key is fetched first because signRequest needs it. An IOException from getSignKey
        // aborts the call before anything is sent.
        byte[] signKey = getSignKey(request); // get key
        Request signedRequest = signRequest(request, signKey); // build request
        return chain.proceed(signedRequest);
    }

    /**
     * @param key hmac sha256 key
     */
    static Request signRequest(Request request, byte[] key) throws IOException {
        String signSourcePart1 = buildSignSource(request);
        byte[] signSourcePart1Byte = signSourcePart1.getBytes(StandardCharsets.UTF_8);

        // The key is logged only as a masked placeholder. The request id and signing source are
        // passed as ValueProviders, so computing them is left to the logger.
        LoggerHolder.logger.debug("SignatureInterceptor requestId:%s \nkey:\n%s\npart1:\n%s",
                new Object[]{(ValueProvider<String>) () -> InterceptorUtils.getRequestId(request),
                        (ValueProvider<String>) () -> "***",
                        (ValueProvider<String>) () -> new String(signSourcePart1Byte, StandardCharsets.UTF_8)}
        );

        // HashingSink feeds each byte into the MAC before handing it on, and DiscardSink drops it,
        // so the body is hashed without being kept in memory.
        HashingSink hashingSink = HashingSink.hmacSha256(DiscardSink.instance, ByteString.of(key));

        BufferedSink hashingBufferedSink = Okio.buffer(hashingSink);

        // 1, put http method, scheme, host, query and sign headers
        hashingBufferedSink.write(signSourcePart1Byte);

        // 2, put request body

        RequestBody requestBody = request.body();
        // A request without a body is signed over the canonical string alone.
        if (requestBody != null) {
            requestBody.writeTo(hashingBufferedSink);
        }

        // 3, close
        hashingBufferedSink.close();

        // 4, build signed request
        Request.Builder signedRequestBuilder = request.newBuilder();

        // hash() is read only after the buffered sink was closed, because closing flushes its
        // pending bytes into the MAC. Reading it earlier would miss the tail of the body. hex()
        // gives lowercase hex.
        signedRequestBuilder.header("X-sign", hashingSink.hash().hex());

        return signedRequestBuilder.build();
    }

    static String buildSignSource(Request request) {
        StringBuilder sb = new StringBuilder();
        HttpUrl httpUrl = request.url();
        String method = request.method();
        String scheme = httpUrl.scheme();
        String host = httpUrl.host();
        String query = buildQueryString(httpUrl);
        String requestId = request.header("X-requestid");
        String timestamp = request.header("X-timestamp");
        String device = request.header("X-device");
        String channel = request.header("X-Channel");
        String product = request.header("X-product");
        String antispams = request.header("X-antispams");


        sb.append(method);
        sb.append(scheme);
        sb.append(host);
        sb.append(query);

        // write request headers
        String contentType = resolveContentType(request);
        String acceptLanguage = request.header("Accept-Language");

        // The append order is fixed: request id, timestamp, device, channel, product, antispams,
        // content type, Accept-Language. Changing this order changes every signature.
        if (requestId != null) {
            sb.append(requestId);
        }
        if (timestamp != null) {
            sb.append(timestamp);
        }
        if (device != null) {
            sb.append(device);
        }
        if (channel != null) {
            sb.append(channel);
        }
        if (product != null) {
            sb.append(product);
        }
        if (antispams != null) {
            sb.append(antispams);
        }
        if (contentType != null) {
            sb.append(contentType);
        }
        if (acceptLanguage != null) {
            sb.append(acceptLanguage);
        }
        return sb.toString();
    }


    /**
     * Prefers the internal transform header, then the body's declared media type, then a plain
     * Content-Type header. Returns null when none of them is present.
     */
    private static String resolveContentType(Request request) {
        String contentTypeHeader = request.header("YY-Android-Internal-Content-Type-Transform");
        if (contentTypeHeader != null) {
            return contentTypeHeader;
        }
        MediaType contentType = null;
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            contentType = requestBody.contentType();
        }
        if (contentType != null) {
            return contentType.toString();
        } else {
            return request.header("Content-Type");
        }
    }

    /**
     * 构建原始的query数据（构建前进行排序）
     * 不要对query数据进行urlDecode
     */
    static String buildQueryString(HttpUrl httpUrl) {
        // Names are sorted in String natural order and empty names are dropped. Each name's values
        // keep their URL order, and a parameter without a value becomes name=. For ?b=2&a=3&a=1&c
        // the result is a=3&a=1&b=2&c=.
        Set<String> queryParameters = httpUrl.queryParameterNames();

        StringBuilder query = new StringBuilder();

        List<String> sortKeys = new ArrayList<>(queryParameters);
        Collections.sort(sortKeys);

        for (String key : sortKeys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            final List<String> values = httpUrl.queryParameterValues(key);
            for (String value : values) {
                // The ampersand goes before every pair except the first, so there is no leading or
                // trailing separator.
                if (query.length() > 0) {
                    query.append("&");
                }

                query.append(key);
                query.append("=");
                if (value == null) {
                    value = "";
                }
                query.append(value);
            }
        }

        return query.toString();
    }

    /**
     * Returns the HMAC key for this request. Implementations may throw IOException to stop the
     * request.
     */
    protected abstract byte[] getSignKey(Request request) throws IOException;

    /**
     * Uses the token-derived key unchanged.
     */
    static class SecretKeySignInterceptor extends SignInterceptor {

        SecretKeySignInterceptor(NetworkClient config) {
            super(config);
        }

        @Override
        protected byte[] getSignKey(Request request) {
            // calculate key
            return InterceptorUtils.computeSignature(request, config.getConfig().getToken());
        }
    }

    static class AuthKeySignInterceptor extends SignInterceptor {

        AuthKeySignInterceptor(NetworkClient config) {
            super(config);
        }

        @Override
        protected byte[] getSignKey(Request request) {
            // calculate key
            byte[] key = InterceptorUtils.computeSignature(request, config.getConfig().getToken());
            // build sign key
            String authKey = config.getConfig().getAppId();
            // An empty app id leaves the token-derived key as it is. Otherwise the decoded bytes
            // go in front: app id 0a0b and an n-byte key give an (n+2)-byte key starting 0x0a
            // 0x0b.
            byte[] authKeyByte = TextUtils.isEmpty(authKey) ? null : HexCodec.decode(authKey);
            // authKeyByte + key
            if (authKeyByte != null) {
                byte[] signKey = new byte[authKeyByte.length + key.length];
                System.arraycopy(authKeyByte, 0, signKey, 0, authKeyByte.length);
                System.arraycopy(key, 0, signKey, authKeyByte.length, key.length);
                key = signKey;
            }
            return key;
        }
    }

    static class TradeKeySignInterceptor extends SignInterceptor {

        TradeKeySignInterceptor(NetworkClient config) {
            super(config);
        }

        @Override
        protected byte[] getSignKey(Request request) throws IOException {
            // calculate key
            byte[] key = InterceptorUtils.computeSignature(request, config.getConfig().getToken());
            // build sign key
            AuthInfo authCenterCerInfo = InterceptorUtils.getTradeCertificate(request);
            // Unlike the app id case, an empty trade random key fails the request instead of
            // falling back to the unprefixed key.
            if (TextUtils.isEmpty(authCenterCerInfo.getRandomKey())) {
                throw new IOException("Trade random key is empty, unable to calculate signature key");
            }
            // The resulting layout is the decoded random key followed by the token-derived key.
            byte[] tradeKeyByte = HexCodec.decode(authCenterCerInfo.getRandomKey());
            byte[] signKey = new byte[tradeKeyByte.length + key.length];
            System.arraycopy(tradeKeyByte, 0, signKey, 0, tradeKeyByte.length);
            System.arraycopy(key, 0, signKey, tradeKeyByte.length, key.length);
            return signKey;
        }
    }

    /**
     * Nothing but sink bytes
     */
    private static class DiscardSink implements Sink {

        /**
         * One stateless instance is shared by every signing call.
         */
        static DiscardSink instance = new DiscardSink();

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Skipping consumes the bytes from source, which meets the Sink contract without
            // storing anything.
            source.skip(byteCount);
        }

        /**
         * Flush and close have nothing to release, because this sink holds no data or resources.
         */
        @Override
        public void flush() throws IOException {

        }

        @Override
        public void close() throws IOException {

        }
    }

}
