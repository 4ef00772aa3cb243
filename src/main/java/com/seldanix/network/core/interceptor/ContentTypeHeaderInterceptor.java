/*
 * Tags outgoing requests with the internal transform header that tells BodyCipherInterceptor which
 * content type to encrypt to. When resolveContentType returns null, no tag is added and the body
 * goes out unencrypted. The three nested variants all return the same values and differ only in
 * which request types InterceptorFactory pairs them with.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks the request with the internal content type transform header read by {@link BodyCipherInterceptor}.
 */
public abstract class ContentTypeHeaderInterceptor implements Interceptor {

    NetworkClient config;

    ContentTypeHeaderInterceptor(NetworkClient config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originReq = chain.request();
        String contentType = resolveContentType();
        // Every variant returns null while logging is enabled, so enabling logging also turns off
        // request encryption.
        if (contentType != null) {
            Request.Builder reqBuilder = originReq.newBuilder();
            reqBuilder.header("YY-Android-Internal-Content-Type-Transform", contentType);
            originReq = reqBuilder.build();
        }
        return chain.proceed(originReq);
    }

    /**
     * Only a value starting with text/encrypted causes encryption. BodyCipherInterceptor removes
     * any other value without effect.
     */
    abstract String resolveContentType();

    static class EncryptedTypeHeaderV2 extends ContentTypeHeaderInterceptor {
        EncryptedTypeHeaderV2(NetworkClient config) {
            super(config);
        }

        @Override
        String resolveContentType() {
            return config.isLoggingEnabled() ? null : "text/encrypted; aver=1";
        }
    }

    static class EncryptedTypeHeaderV3 extends ContentTypeHeaderInterceptor {
        EncryptedTypeHeaderV3(NetworkClient config) {
            super(config);
        }

        @Override
        String resolveContentType() {
            return config.isLoggingEnabled() ? null : "text/encrypted; aver=1";
        }
    }

    static class EncryptedTypeHeaderV1 extends ContentTypeHeaderInterceptor {
        EncryptedTypeHeaderV1(NetworkClient config) {
            super(config);
        }

        @Override
        String resolveContentType() {
            return config.isLoggingEnabled() ? null : "text/encrypted; aver=1";
        }
    }

}
