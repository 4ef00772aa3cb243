/*
 * Callbacks for upload and download byte counts. contentLength is -1 when unknown, and done flags
 * completion.
 */
package com.seldanix.network.core.interceptor.progress;

public interface ProgressListener {

    void onRequestProgress(long bytesRead, long contentLength, boolean done);

    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
