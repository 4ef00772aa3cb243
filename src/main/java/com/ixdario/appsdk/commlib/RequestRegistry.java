/*
 * Keeps pending responders in a static map keyed by int ids drawn from a process-wide counter.
 * register stores an entry and returns its id, and findById looks an entry up by that id.
 */
package com.ixdario.appsdk.commlib;

import android.annotation.SuppressLint;

import com.ixdario.appsdk.commlib.api.ICommunicationClientResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("UseSparseArrays")
public final class RequestRegistry {

    private static Map<Integer, RequestRegistry> pendingRequests = new HashMap<>(4);
    private static AtomicInteger requestCounter = new AtomicInteger(0);
    ICommunicationClientResponse responseCallback;

    private boolean active = true;

    public static int register(RequestRegistry requestRegistry) {
        // The counter starts at 0 and is incremented before use, so the first id is 1.
        int requestId = requestCounter.incrementAndGet();
        pendingRequests.put(requestId, requestRegistry);
        return requestId;
    }

    public static RequestRegistry findById(int requestId) {
        // Returns null for an id that was never registered.
        return pendingRequests.get(requestId);
    }

}
