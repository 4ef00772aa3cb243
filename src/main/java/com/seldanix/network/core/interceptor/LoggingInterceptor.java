/*
 * Logs each request and its response around the rest of the chain. With the client's
 * isHttpsEnabled flag set, it logs JSON request and response bodies up to 10240 bytes plus the
 * time spent downstream. Otherwise it logs only the request URL without its query string and the
 * X-requestid header. Reading the response body consumes it, so logResponse rebuilds the response
 * from the buffered bytes.
 */
package com.seldanix.network.core.interceptor;

import android.os.Build;

import com.seldanix.network.api.LoggerHolder;
import com.seldanix.network.api.NetworkClient;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoggingInterceptor implements Interceptor {

    NetworkClient config;

    public LoggingInterceptor(NetworkClient config) {
        this.config = config;
    }

    private void logRequestUrl(Request request) {
        final String url = request.url().toString();
        int i = url.indexOf("?");
        String simpleUrl = i > 0 ? url.substring(0, i) : url;
        LoggerHolder.logger.info("request url: %s, request id: %s", simpleUrl, InterceptorUtils.getRequestId(request));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (config.isHttpsEnabled()) {
            logRequestBody(request);
        } else {
            logRequestUrl(request);
        }

        // for response log
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long t2 = System.currentTimeMillis();

        if (config.isHttpsEnabled()) {
            boolean isResponseJson = InterceptorUtils.isJsonResponse(request, response);
            return logResponse(response, isResponseJson, t2 - t1);
        }

        return response;

    }

    private void logRequestBody(Request request) throws IOException {
        boolean requestJson = InterceptorUtils.isJsonRequest(request);
        if (!requestJson) {
            logInfo("Request: %s %s body not json", request.method(), request.url());
            return;
        }

        RequestBody headRequestBody = request.body();

        if (headRequestBody == null) {
            logInfo("Request: %s %s body is empty", request.method(), request.url());
            return;
        }

        long requestLength = headRequestBody.contentLength();
        // contentLength is -1 when unknown, so unknown lengths and empty bodies both skip body
        // logging, as do bodies over 10240 bytes.
        if (requestLength <= 0 || requestLength > 10240) {
            logInfo("Request: %s %s body length too long or unknown: %s", request.method(), request.url(), requestLength);
        } else {
            // readBodyString writes the body into a separate buffer and decodes it as UTF-8
            // whatever its declared charset.
            logInfo("Request: %s %s%nBody: %s", request.method(), request.url(), InterceptorUtils.readBodyString(headRequestBody));
        }
    }

    private Response logResponse(Response response, boolean isResponseJson, long costMs) throws IOException {
        String url = response.request().url().toString();
        if (!isResponseJson) {
            logInfo("Response: %s body not json", url);
            return response;
        }

        ResponseBody body = response.body();
        if (body == null) {
            logInfo("Response: %s body is null", url);
            return response;
        }

        long responseLength = body.contentLength();
        if (responseLength <= 0 || responseLength > 10240) {
            logInfo("Response: %s body length too long or unknown: %s", url, responseLength);
        } else {
            MediaType contentType = body.contentType();
            byte[] bytes = body.bytes();
            Charset utf8 = Charset.forName("UTF-8");
            Charset charset = utf8;
            if (contentType != null) {
                // The content type's charset takes precedence, so "application/json;
                // charset=ISO-8859-1" decodes as ISO-8859-1; a type without a charset falls back
                // to UTF-8.
                charset = contentType.charset(charset);
                if (charset == null) {
                    charset = utf8;
                }
            }
            String responseString = new String(bytes, charset);
            logInfo("Response: %s in %dms %nBody: %s", url, costMs, responseString);
            // bytes() has consumed the original body, so a new body with the same bytes and type
            // replaces it.
            ResponseBody responseBody = ResponseBody.create(contentType, bytes);
            Response.Builder newRespBuilder = response.newBuilder();
            newRespBuilder.body(responseBody);
            return newRespBuilder.build();
        }

        return response;
    }

    private void logInfo(String pattern, Object... args) {
        // The log level depends on the device: info when Build.BRAND matches the string checked in
        // isHuawei, ignoring case, and debug otherwise.
        if (isHuawei()) {
            LoggerHolder.logger.info(pattern, args);
        } else {
            LoggerHolder.logger.debug(pattern, args);
        }
    }

    private boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.BRAND);
    }
}
