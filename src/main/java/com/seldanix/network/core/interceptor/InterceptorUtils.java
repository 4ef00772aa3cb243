/*
 * Shared helpers for the interceptors: reading request bodies into memory, deciding whether a
 * request or response carries JSON, parsing a JSON body and its "code" field, deriving a signature
 * key from the common headers, and reading internal headers. For text/encrypted content, the JSON
 * decision falls back to internal raw-content-type headers on the request, which default to
 * application/json when absent.
 */
package com.seldanix.network.core.interceptor;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.seldanix.network.core.converter.AuthInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class InterceptorUtils {

    /**
     * Serializes the body into an in-memory buffer; the cipher interceptor uses this to get the
     * bytes to encrypt.
     */
    static byte[] readBodyBytes(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readByteArray();
    }

    static String readBodyString(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    public static boolean isJsonRequest(Request request) {
        RequestBody body = request.body();
        MediaType contentType;
        if (body != null) {
            contentType = body.contentType();
        } else {
            contentType = null;
        }

        String contentTypeStr;
        if (contentType != null) {
            contentTypeStr = contentType.toString();
        } else {
            // Without a body content type the Content-Type header is used, so a bodiless request
            // with header "application/json; charset=utf-8" counts as JSON.
            contentTypeStr = request.header("Content-Type");
        }

        if (null == contentTypeStr) {
            return false;
        }
        if (contentTypeStr.startsWith("application/json")) {
            return true;
        }
        if (contentTypeStr.startsWith("text/encrypted")) {
            // An encrypted request counts as JSON unless its raw-content-type header names another
            // type.
            return getRequestRawContentType(request.headers()).startsWith("application/json");
        }
        return false;
    }

    public static String extractCode(byte[] bytes) {
        return parseJsonResponse(bytes).second;
    }

    public static boolean isJsonResponse(Request request, Response response) {
        ResponseBody body = response.body();

        MediaType contentType;
        if (body != null) {
            contentType = body.contentType();
        } else {
            contentType = null;
        }

        String contentTypeStr;
        if (contentType != null) {
            contentTypeStr = contentType.toString();
        } else {
            // Unlike isJsonRequest there is no header fallback, so a response body without a
            // content type is never JSON.
            contentTypeStr = null;
        }

        if (contentTypeStr == null) {
            return false;
        }
        if (contentTypeStr.startsWith("application/json")) {
            return true;
        }
        if (contentTypeStr.startsWith("text/encrypted")) {
            // This reads the request's headers, not the response's, so the caller must pass a
            // request that still carries the internal headers.
            return getResponseRawContentType(request.headers()).startsWith("application/json");
        }
        return false;
    }

    public static Pair<JsonObject, String> parseJsonResponse(byte[] bytes) {
        String respBodyString = new String(bytes, StandardCharsets.UTF_8);

        JsonObject json;
        try {
            // A body that parses to an array or a primitive fails the cast and is reported like a
            // syntax error, as a pair of nulls.
            json = (JsonObject) new JsonParser().parse(respBodyString);
        } catch (JsonParseException | ClassCastException e) {
            return Pair.create(null, null);
        }
        String code = null;
        JsonElement codeEle = json.get("code");
        if (codeEle != null && codeEle.isJsonPrimitive()) {
            // getAsString turns numbers into text, so {"code":0} gives "0". A missing, null-valued
            // or object "code" leaves the code null.
            code = codeEle.getAsString();
        }
        return Pair.create(json, code);
    }

    static byte[] computeSignature(Request request, String token) {
        String requestId = request.header("X-antispams");
        String originKey = request.header("X-device");
        String timestamp = request.header("X-timestamp");
        // All three headers come from CommonHeadersInterceptor; a request without them throws
        // instead of hashing partial input.
        if (requestId == null || originKey == null || timestamp == null) {
            throw new IllegalArgumentException("Required header value is null");
        }
        // Plain concatenation with no separators: token "t", X-antispams "0:a", X-device "d" and
        // X-timestamp "5" hash the string "t0:ad5". The digest is always 32 bytes.
        String key = token + requestId + originKey + timestamp;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this branch is not expected
            // to run.
            throw new AssertionError(e);
        }
        return digest.digest(key.getBytes(StandardCharsets.UTF_8));
    }

    private static String getRequestRawContentType(Headers headers) {
        String requestRawContentType = headers.get("YY-Android-Internal-Request-Raw-Content-Type");
        if (requestRawContentType == null) {
            requestRawContentType = "application/json";
        }
        return requestRawContentType;
    }

    public static String getRequestId(Request request) {
        return request.header("X-requestid");
    }

    public static AuthInfo getTradeCertificate(Request request) {
        String tradeCertificate = request.header("YY-Android-Internal-Trade-Certificate");
        if (tradeCertificate == null) {
            // Unlike the raw-content-type getters, a missing certificate is an error rather than a
            // default.
            throw new IllegalArgumentException("Required trade certificate is null");
        }
        return AuthInfo.parse(tradeCertificate);
    }

    private static String getResponseRawContentType(Headers headers) {
        String respRawContentType = headers.get("YY-Android-Internal-Response-Raw-Content-Type");
        if (respRawContentType == null) {
            respRawContentType = "application/json";
        }
        return respRawContentType;
    }

}
