/*
 * Encrypts request bodies and decrypts response bodies around the rest of the chain, with a key
 * that the subclass chooses per request through BodyCipherStrategy.getKey. intercept numbers each
 * call from an atomic counter. prepareRequest stores the key under that number before proceeding,
 * and restoreResponse takes it back out to decrypt; the map is shared by all concurrent calls
 * through this instance. Requests are encrypted only when marked with the internal transform
 * header, and responses are decrypted only when their content type starts with text/encrypted.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cookie.CryptoUtils;
import com.seldanix.network.api.cookie.HexCodec;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Encrypts marked request bodies and decrypts encrypted response bodies with a per-request key.
 */
public abstract class BodyCipherInterceptor implements Interceptor, BodyCipherStrategy {

    /**
     * Holds the key, not a body, for each request id while that request is in flight. It is
     * concurrent because one instance serves parallel calls.
     */
    private final ConcurrentHashMap<Long, byte[]> pendingBodies = new ConcurrentHashMap<>();
    protected NetworkClient config;
    private AtomicLong counter = new AtomicLong();

    BodyCipherInterceptor(NetworkClient config) {
        this.config = config;
    }

    private long nextId() {
        // Ids start at 1 and are unique within this instance, so parallel requests never overwrite
        // each other's key.
        return counter.incrementAndGet();
    }

    // 通过requestId返回缓存的值，并从Map移除该条目
    private byte[] takeBody(long requestId) {
        return pendingBodies.remove(requestId);
    }

    private void storeBody(long requestId, byte[] body) {
        pendingBodies.put(requestId, body);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // filterRequest runs before the key is chosen, so getKey sees its output.
        Request request = filterRequest(chain.request());
        long requestId = nextId();
        try {
            return restoreResponse(
                    chain.proceed(
                            prepareRequest(request, requestId)
                    ),
                    requestId
            );
        } finally {
            // This second removal covers the case where proceed or decryption throws before
            // restoreResponse took the key; removing an id that is already gone does nothing.
            takeBody(requestId);
        }
    }

    private Request prepareRequest(Request originReq, long requestId) throws IOException {
        // 先获取并缓存该请求的密钥
        byte[] keyBytes = getKey(originReq);
        // The key is stored even when the request body is bypassed, because the response may still
        // come back encrypted and need it.
        storeBody(requestId, keyBytes);

        //对body进行加密
        String requestContentTypeTransform = originReq.header("YY-Android-Internal-Content-Type-Transform");
        // Only a transform value starting with text/encrypted triggers encryption; any other value
        // is simply dropped together with the header.
        if (requestContentTypeTransform == null || !requestContentTypeTransform.startsWith("text/encrypted")) {
            // bypass
            Request.Builder newReqBuilder = originReq.newBuilder();
            newReqBuilder.removeHeader("YY-Android-Internal-Content-Type-Transform");
            return newReqBuilder.build();
        }
        Request newReq = encryptRequestBody(originReq, keyBytes, requestContentTypeTransform);
        Request.Builder newReqBuilder = newReq.newBuilder();
        // Content-Type is replaced by the transform value, e.g. "text/encrypted; aver=1", so the
        // encrypted body is labelled with that type.
        newReqBuilder.header("Content-Type", requestContentTypeTransform);
        newReqBuilder.removeHeader("YY-Android-Internal-Content-Type-Transform");
        return newReqBuilder.build();
    }

    private Request encryptRequestBody(Request originReq, byte[] keyBytes, String contentType) throws IOException {
        RequestBody body = originReq.body();
        if (body == null) {
            // A request with no body goes out unencrypted but still gets the new Content-Type
            // header.
            return originReq;
        }
        byte[] bodyBytes = InterceptorUtils.readBodyBytes(body);
        // The IV is the hex-decoded configured version string. decryptResponseBody derives it the
        // same way, so both directions use the same IV.
        byte[] ivBytes = HexCodec.decode(config.getConfig().getVersion());
        byte[] newBytes;
        try {
            newBytes = CryptoUtils.encryptBase64(bodyBytes, keyBytes, ivBytes);
        } catch (GeneralSecurityException e) {
            throw new IOException("Request body encrypt fail", e);
        }
        RequestBody newBody = RequestBody.create(MediaType.parse(contentType), newBytes);
        Request.Builder newReqBuilder = originReq.newBuilder();
        // The request method is kept so that the encrypted body attaches to the same HTTP verb.
        newReqBuilder.method(originReq.method(), newBody);
        return newReqBuilder.build();
    }

    private Response restoreResponse(Response chainResponse, long requestId) throws IOException {
        byte[] keyBytes = takeBody(requestId);
        ResponseBody respBody = chainResponse.body();
        if (respBody == null) {
            return chainResponse;
        }
        MediaType contentType = respBody.contentType();
        // Decryption depends only on the response's own content type, not on whether the request
        // was encrypted.
        if (contentType == null || !contentType.toString().startsWith("text/encrypted")) {
            // bypass
            return chainResponse;
        }
        return decryptResponseBody(chainResponse, respBody, keyBytes);
    }

    private Response decryptResponseBody(Response chainResponse, ResponseBody respBody, byte[] keyBytes) throws IOException {
        byte[] respBytes = respBody.bytes();
        byte[] ivBytes = HexCodec.decode(config.getConfig().getVersion());
        byte[] newBytes;
        try {
            newBytes = CryptoUtils.decryptBase64(respBytes, keyBytes, ivBytes);
        } catch (GeneralSecurityException e) {
            throw new IOException("Request body decrypt fail", e);
        }
        // The decrypted body keeps its text/encrypted content type, which JsonResponseFilter
        // relies on to skip its code check.
        ResponseBody newBody = ResponseBody.create(respBody.contentType(), newBytes);
        Response.Builder newRespBuilder = chainResponse.newBuilder();
        newRespBuilder.body(newBody);
        return newRespBuilder.build();
    }
}
