/*
 * Wraps a request body so that writing it reports upload progress. Only the first writeTo is
 * counted. It routes the delegate's bytes through a CountingSink, which calls onRequestProgress
 * after each chunk, and then makes sure a final done callback is sent. Later writes go straight to
 * the sink with no callbacks.
 */
package com.seldanix.network.core.interceptor.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    /**
     * Cleared on the first writeTo, so progress is reported for one write only.
     */
    private boolean firstWrite = true;
    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (firstWrite) {
            firstWrite = false;
            long contentLength = contentLength();
            CountingSink countingSink = new CountingSink(sink, contentLength, listener);
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            delegate.writeTo(bufferedSink);
            // Flushing pushes the last buffered bytes through CountingSink before completed is
            // checked. Without it, the final chunk would not be counted yet.
            bufferedSink.flush();
            // Sends the done callback when the count never matched the length. For example, an
            // unknown length of -1 after writing 300 bytes gives (300, -1, true).
            if (!countingSink.completed) {
                listener.onRequestProgress(countingSink.bytesWritten, contentLength, true);
            }
        } else {
            delegate.writeTo(sink);
        }
    }

    private static class CountingSink extends ForwardingSink {

        long bytesWritten = 0L;
        boolean completed = false;
        final ProgressListener listener;
        final long contentLength;

        CountingSink(Sink delegate, long contentLength, ProgressListener listener) {
            super(delegate);
            this.contentLength = contentLength;
            this.listener = listener;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            if (byteCount < 0) {
                throw new IllegalArgumentException("byteCount < 0: " + byteCount);
            }
            super.write(source, byteCount);
            // Counting stops once completed is set, so no callback follows the done one. With
            // contentLength 100 and writes of 60 and 40, the calls are (60, 100, false) and then
            // (100, 100, true).
            if (!completed) {
                bytesWritten += byteCount;
                if (contentLength >= 0) {
                    completed = bytesWritten == contentLength;
                    listener.onRequestProgress(bytesWritten, contentLength, completed);
                } else {
                    // content length unknown
                    listener.onRequestProgress(bytesWritten, contentLength, false);
                }
            }
        }
    }
}
