/*
 * Copies a successful network response body into the disk cache as the caller reads it. Each read
 * passes through an intermediate buffer, is forwarded to the caller's sink, and is also appended
 * to an in-memory copy. When the stream ends, or the byte count reaches the declared content
 * length, the response metadata and the copied body are marshalled into a Parcel. The result is
 * written to DiskCacheProvider under the request URL.
 */
package com.seldanix.network.core.interceptor.yycache;

import android.os.Parcel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import com.seldanix.network.api.cache.DiskCacheProvider;

class CacheSavingSource extends ForwardingSource {

    final DiskCacheInterceptor.CacheSavingResponseBody responseBody;

    /**
     * Running total, compared with the network body's content length to detect the end.
     */
    long bytesRead = 0L;

    /**
     * Holds the whole body in memory until it is written out.
     */
    ByteArrayOutputStream cacheBuffer = new ByteArrayOutputStream();

    Buffer readBuffer = new Buffer();

    CacheSavingSource(DiskCacheInterceptor.CacheSavingResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        // Reading into readBuffer instead of sink lets the same bytes be copied both to the caller
        // and to cacheBuffer.
        long newBytesRead = super.read(readBuffer, byteCount);
        bytesRead += newBytesRead != -1L ? newBytesRead : 0L;
        if (newBytesRead != -1L) {
            byte[] data = new byte[(int) newBytesRead];
            // readBuffer is drained completely on each read, so it never grows across reads.
            readBuffer.read(data);
            sink.write(data);
            cacheBuffer.write(data);
        }
        // Save triggers are end of stream or a count equal to contentLength. Each trigger
        // marshals everything buffered so far.
        if (newBytesRead == -1L ||
                bytesRead == responseBody.networkBody.contentLength()) {
            // The Parcel comes from Android's pool and is returned with recycle once its
            // marshalled bytes have been copied out.
            Parcel cacheModelParcel = Parcel.obtain();
            CacheModel cacheModel = buildCacheModel(responseBody.response, cacheBuffer);
            cacheModel.writeToParcel(cacheModelParcel, 0);
            byte[] data = cacheModelParcel.marshall();
            DiskCacheProvider.getInstance(responseBody.interceptor.config).writeBytes(responseBody.url, data);
            cacheModelParcel.recycle();
        }
        return newBytesRead;
    }

    private CacheModel buildCacheModel(Response response, ByteArrayOutputStream body) {
        CacheModel model = new CacheModel();
        model.setProtocol(response.protocol());
        model.setMessage(response.message());
        model.setCode(response.code());
        model.setHeaders(headersToArray(response.headers()));
        model.setSentRequestAtMillis(response.sentRequestAtMillis());
        model.setReceivedResponseAtMillis(response.receivedResponseAtMillis());
        model.setBody(body.toByteArray());
        return model;
    }

    private String[] headersToArray(Headers headers) {
        // Uses two slots per header, so Content-Type: a and X: b become [Content-Type, a, X, b],
        // the layout Headers.of expects when loading.
        String[] array = new String[headers.size() * 2];
        for (int i = 0; i < headers.size(); i++) {
            array[2 * i] = headers.name(i);
            array[2 * i + 1] = headers.value(i);
        }
        return array;
    }

}
