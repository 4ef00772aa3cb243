/*
 * Reports upload and download progress for each call. It wraps the request body before proceeding
 * and the response body afterwards, and both wrappers report to the same ProgressListener.
 */
package com.seldanix.network.core.interceptor.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = wrapRequestBody(request);
        return proceedAndWrapResponse(chain, request);
    }

    private Request wrapRequestBody(Request request) {
        // Requests without a body, such as GET, pass through unchanged and produce no request
        // callbacks.
        if (request.body() == null) { // no body
            return request;
        }
        Request.Builder requestBuilder = request.newBuilder();
        requestBuilder.method(request.method(), new ProgressRequestBody(request.body(), listener));
        return requestBuilder.build();
    }

    /**
     * Response callbacks fire later, as the caller reads or closes the wrapped body, not here.
     */
    private Response proceedAndWrapResponse(Chain chain, Request request) throws IOException {
        Response response = chain.proceed(request);
        if (response.body() == null) { // no body
            return response;
        }
        Response.Builder responseBuilder = response.newBuilder();
        responseBuilder.body(new ProgressResponseBody(response.body(), listener));
        return responseBuilder.build();
    }
}
