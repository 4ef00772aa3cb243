/*
 * Serves and fills a disk cache, passing the full request URL string to DiskCacheProvider as the
 * key. A request carrying the internal from-cache header is answered from DiskCacheProvider
 * without going to the network. The stored bytes are unmarshalled into a CacheModel, checked, and
 * rebuilt into a Response. Any other request proceeds, with the save-to-cache header stripped
 * first if present. A successful response with a body then gets a CacheSavingResponseBody, whose
 * source writes the entry as the body is read. Both disk paths are turned off when
 * config.isCookieEnabled() is true.
 */
package com.seldanix.network.core.interceptor.yycache;

import android.os.Parcel;

import java.io.IOException;

import com.seldanix.network.api.NetworkClient;
import com.seldanix.network.api.cache.DiskCacheProvider;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class DiskCacheInterceptor implements Interceptor {

    /**
     * Read by CacheSavingSource through CacheSavingResponseBody.interceptor to obtain the
     * DiskCacheProvider.
     */
    NetworkClient config;

    public DiskCacheInterceptor(NetworkClient config) {
        this.config = config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        String requestUrl = request.url().toString();

        if (request.header("YY-Android-Internal-Request-From-Cache") != null) { // from cache
            // With the isCookieEnabled flag set, a from-cache request fails instead of falling
            // back to the network.
            if (config.isCookieEnabled()) {
                throw new YYCacheException("Network disk cache disable");
            }
            return getCachedResponse(chain, requestUrl);
        } else  { // from network
            boolean isCacheEnabled = (request.header("YY-Android-Internal-Response-Save-To-Cache") != null);
            if (isCacheEnabled) {
                Request.Builder requestBuilder = request.newBuilder();
                // The marker is removed from the request passed downstream. isCacheEnabled
                // remembers it for the check after the response arrives.
                requestBuilder.removeHeader("YY-Android-Internal-Response-Save-To-Cache");
                request = requestBuilder.build();
            }

            //proceed
            Response response = chain.proceed(request);

            // Saving needs a body and a successful response. The entry is written only as the caller reads
            // the body, so an unread body is never cached.
            if (!config.isCookieEnabled()
                    && isCacheEnabled
                    && response.body() != null
                    && response.isSuccessful()) { // wrap the body so that it is saved to cache while being read
                Response.Builder responseBuilder = response.newBuilder();
                responseBuilder.body(new CacheSavingResponseBody(requestUrl, response));
                response = responseBuilder.build();
            }

            return response;
        }
    }

    /**
     * Throws YYCacheException when nothing, or an empty array, is stored. A corrupt entry is
     * overwritten with an empty array below, so the next read fails the same way without parsing.
     */
    private Response getCachedResponse(Chain chain, String requestUrl) throws IOException {
        byte[] cached = DiskCacheProvider.getInstance(config).readBytes(requestUrl);
        if (cached != null && cached.length > 0) { // cache exists
            CacheModel model = null;
            try {
                model = parseCacheModel(cached);
            } catch (YYCacheException e) {
                // clear cache
                DiskCacheProvider.getInstance(config).writeBytes(requestUrl, new byte[0]);
                throw e;
            }
            // Headers.of takes the alternating name and value array written by CacheSavingSource.
            // Content-Type is looked up to give the rebuilt body its media type, or none.
            Headers headers = Headers.of(model.getHeaders());
            String contentType = headers.get("Content-Type");
            MediaType mediaType = contentType != null ? MediaType.get(contentType) : null;
            Response.Builder responseBuilder = new Response.Builder();
            responseBuilder.request(chain.request());
            responseBuilder.protocol(model.getProtocol());
            responseBuilder.code(model.getCode());
            responseBuilder.message(model.getMessage());
            responseBuilder.headers(headers);
            responseBuilder.body(ResponseBody.create(mediaType, model.getBody()));
            // Both timestamps come from the original network response, so ExpiresValidator
            // measures age from the first receipt, not from this read.
            responseBuilder.sentRequestAtMillis(model.getSentRequestAtMillis());
            responseBuilder.receivedResponseAtMillis(model.getReceivedResponseAtMillis());
            return responseBuilder.build();
        }
        throw new YYCacheException("Disk cache empty, url: " + requestUrl);
    }

    private CacheModel parseCacheModel(byte[] cached) throws YYCacheException {
        Parcel raw = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the creator reads fields.
        raw.unmarshall(cached, 0, cached.length);
        raw.setDataPosition(0);
        CacheModel model;
        // Any failure while reading fields is wrapped into a YYCacheException, keeping the cause
        // as suppressed, so getCachedResponse can clear the entry. The Parcel is recycled either
        // way.
        try {
            model = CacheModel.CREATOR.createFromParcel(raw);
        } catch (Exception e) {
            YYCacheException e2 = new YYCacheException("Create from parcel error");
            e2.addSuppressed(e);
            throw e2;
        } finally {
            raw.recycle();
        }
        // Response.Builder.build throws when protocol or message is null or the code is negative,
        // so these are reported here as cache errors instead. A null body is rejected as well.
        if (model.getProtocol() == null) {
            throw new YYCacheException("protocol == null");
        }
        if (model.getCode() < 0) {
            throw new YYCacheException("code < 0: " + model.getCode());
        }
        if (model.getMessage() == null) {
            throw new YYCacheException("message == null");
        }
        if (model.getBody() == null) {
            throw new YYCacheException("content == null");
        }
        return model;
    }

    /**
     * Response body that takes its length and type from the network body and reads through a
     * CacheSavingSource. It is an inner class so the source can reach this interceptor's config.
     */
    class CacheSavingResponseBody extends ResponseBody {

        final DiskCacheInterceptor interceptor = DiskCacheInterceptor.this;
        final String url;
        final Response response;
        final ResponseBody networkBody;
        private BufferedSource bufferedSource;

        @Override
        public long contentLength() {
            return networkBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return networkBody.contentType();
        }

        @Override
        public BufferedSource source() {
            // Built once, so every read goes through the same CacheSavingSource and adds to its
            // accumulated copy.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(networkBody.source()));
            }
            return bufferedSource;
        }

        private CacheSavingResponseBody(String url, Response response) {
            this.url = url;
            this.response = response;
            this.networkBody = response.body();
        }

        private Source wrapSource(Source delegate) {
            return new CacheSavingSource(this, delegate);
        }
    }
}
