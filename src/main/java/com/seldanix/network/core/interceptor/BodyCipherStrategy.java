/*
 * Supplies the per-request cipher key and a request rewrite applied before encryption.
 */
package com.seldanix.network.core.interceptor;

import okhttp3.Request;

public interface BodyCipherStrategy {
    byte[] getKey(Request request);
    Request filterRequest(Request request);
}
