/*
 * Wraps a response body so that reading it reports download progress. source() builds one counting
 * source on first use and returns that same source afterwards, so all reads share one byte count.
 * Completion is reached when the total equals a known content length, or at end of stream when the
 * length is -1. An empty body that is closed without being read is reported as done when it
 * closes.
 */
package com.seldanix.network.core.interceptor.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private BufferedSource bufferedSource;
    private final ResponseBody delegate;
    private final ProgressListener listener;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls neither reset nor double the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new CountingSource(delegate.source(), listener, delegate));
        }
        return bufferedSource;
    }

    private static class CountingSource extends ForwardingSource {

        long bytesRead = 0L;
        boolean completed = false;
        final ProgressListener listener;
        final ResponseBody responseBody;

        CountingSource(Source source, ProgressListener listener, ResponseBody responseBody) {
            super(source);
            this.listener = listener;
            this.responseBody = responseBody;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            if (byteCount < 0) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            long bytesRead = super.read(sink, byteCount);
            if (!completed) {
                // End of stream (-1) adds nothing to the total but still goes through the
                // completion check below.
                this.bytesRead += bytesRead != -1L ? bytesRead : 0L;
                long contentLength = responseBody.contentLength();
                if (contentLength >= 0) {
                    // For example, a length of 100 with reads of 60 and then 40 gives (60, 100,
                    // false) and then (100, 100, true), and later reads report nothing.
                    completed = this.bytesRead == contentLength;
                } else {
                    // content length unknown
                    completed = bytesRead == -1L;
                }
                // With an unknown length, each read reports done=false until read returns -1,
                // which reports the total with done=true.
                listener.onResponseProgress(this.bytesRead, contentLength, completed);
            }
            return bytesRead;
        }

        @Override
        public void close() throws IOException {
            super.close();
            // Covers a zero-length body that is closed without any read, which would otherwise
            // never report completion.
            if (!completed && bytesRead == 0L && responseBody.contentLength() == 0L) {
                completed = true;
                listener.onResponseProgress(0L, 0L, true);
            }
        }
    }
}
