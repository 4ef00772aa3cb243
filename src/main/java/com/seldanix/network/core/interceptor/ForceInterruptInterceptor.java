/*
 * Lets interruptAll cancel the results of every request in flight. Each enabled request registers
 * an id in a static map before proceeding, and its response is kept only if that entry is still
 * there when it returns. The map and counter are static, so one interruptAll call affects requests
 * from all instances.
 */
package com.seldanix.network.core.interceptor;

import com.seldanix.network.api.LoggerHolder;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ForceInterruptInterceptor implements Interceptor {

    private static ConcurrentHashMap<Long, Boolean> pendingInterrupts = new ConcurrentHashMap<>();
    private static AtomicLong requestCounter = new AtomicLong();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originReq = chain.request();
        String requestInterrupt = originReq.header("YY-Android-Internal-Force-Interrupt-Enable");
        // A missing header counts as enabled; only the exact string "false" opts out.
        boolean interruptEnable = !"false".equals(requestInterrupt);
        Request.Builder modReqBuilder = originReq.newBuilder();
        // The header is removed before proceeding so that it is not sent on.
        modReqBuilder.removeHeader("YY-Android-Internal-Force-Interrupt-Enable");
        Request modReq = modReqBuilder.build();

        if (!interruptEnable) {
            return chain.proceed(modReq);
        }

        long key = requestCounter.incrementAndGet();
        pendingInterrupts.put(key, true);

        Response response;
        try {
            response = chain.proceed(modReq);
        } catch (IOException e) {
            // The entry is removed on failure so the map never keeps ids for finished requests.
            pendingInterrupts.remove(key);
            throw e;
        }

        // the entry is gone if interruptAll() was called while the request was running
        Boolean removeValue = pendingInterrupts.remove(key);

        if (!Objects.equals(true, removeValue)) {
            // The request did complete on the network; interrupting only discards the response and
            // turns it into an exception.
            response.close();
            LoggerHolder.logger.warn("ForceInterruptInterceptor interrupted：%s", modReq.url().toString());
            throw new ForceInterruptException();
        } else {
            return response;
        }
    }

    public static void interruptAll() {
        LoggerHolder.logger.warn("ForceInterruptInterceptor interruptAll");
        pendingInterrupts.clear();
    }
}
