/*
 * Checks each response on its way back up the chain: the body's content type must pass
 * isContentTypeAllowed, and for JSON responses the "code" field parsed by InterceptorUtils must
 * pass isLegalJson before the parsed object goes to the client's response handler. Subclasses
 * supply only the two checks; intercept is final, so the order of the steps stays fixed.
 * JsonResponseFilter allows only JSON or encrypted content types and checks codes, while
 * PassThroughResponseFilter accepts everything and so only feeds the handler.
 */
package com.seldanix.network.core.interceptor;

import android.util.Pair;

import com.google.gson.JsonObject;
import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.header.ResultChecker;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Rejects responses whose Content-Type is not allowed and JSON responses whose "code" is not legal.
 * Other JSON responses are passed to the response handler; non-JSON responses are left untouched.
 */
public abstract class AbnormalResponseInterceptor implements Interceptor {

    NetworkClient config;

    AbnormalResponseInterceptor(NetworkClient config) {
        this.config = config;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // This request still carries the internal raw-content-type headers because
        // HeaderCleanupInterceptor sits later in the chain, and isJsonResponse reads them from it.
        Request request = chain.request();
        Response response = chain.proceed(chain.request());

        // A response with a null body fails here with NullPointerException before any check runs.
        ResponseBody body = Objects.requireNonNull(response.body());
        MediaType contentType = body.contentType();
        if (!isContentTypeAllowed(contentType)) {
            // Closing before throwing releases the connection, since the caller never receives
            // this response.
            response.close();
            throw new IOException("AbnormalResponseInterceptor this contentType is not allowed:" + contentType);
        }

        // A null content type gets here only if the subclass allowed it, as
        // PassThroughResponseFilter does, and such a response is then returned untouched.
        if (contentType != null && InterceptorUtils.isJsonResponse(request, response)) {
            // bytes() consumes the body, so it is rebuilt from the same bytes below. A body that
            // does not parse gives a null JSON object and a null code rather than an exception.
            byte[] bytes = body.bytes();
            Pair<JsonObject, String> jsonCodePair = InterceptorUtils.parseJsonResponse(bytes);
            JsonObject json = jsonCodePair.first;
            String code = jsonCodePair.second;

            if (!isLegalJson(contentType, code)) {
                throw new IOException("AbnormalResponseInterceptor not legal json: contentType=" + contentType + ", code=" + code);
            }
            // notify the global response handler
            config.getResponseHandler().onResponse(request, json, code);

            // restore body bytes
            Response.Builder builder = response.newBuilder();
            // The original content type is kept, so callers still see, for example, text/encrypted
            // on a decrypted body.
            builder.body(ResponseBody.create(contentType, bytes));
            return builder.build();
        } else {
            // leave untouched
            return response;
        }
    }

    protected abstract boolean isContentTypeAllowed(MediaType contentType);

    protected abstract boolean isLegalJson(MediaType contentType, String code);

    static class JsonResponseFilter extends AbnormalResponseInterceptor {
        JsonResponseFilter(NetworkClient config) {
            super(config);
        }

        @Override
        protected boolean isContentTypeAllowed(MediaType contentType) {
            if (contentType != null) {
                String s = contentType.toString();
                return s.startsWith("text/encrypted") || s.startsWith("application/json");
            }
            return false;
        }

        @Override
        protected boolean isLegalJson(MediaType contentType, String code) {
            if (config.isDebugEnabled()) {
                return true;
            }
            if (contentType.toString().startsWith("text/encrypted")) {
                // the code of encrypted responses is not checked
                return true;
            }
            // Outside debug mode and encrypted responses, the response passes only when
            // ResultChecker.isSuccessCode returns false for the code. A null code from an
            // unparsable body is passed to that check as is.
            return !ResultChecker.isSuccessCode(code);
        }
    }

    static class PassThroughResponseFilter extends AbnormalResponseInterceptor {
        PassThroughResponseFilter(NetworkClient config) {
            super(config);
        }

        @Override
        protected boolean isContentTypeAllowed(MediaType contentType) {
            return true;
        }

        @Override
        protected boolean isLegalJson(MediaType contentType, String code) {
            return true;
        }
    }
}
