/*
 * Turns an AuthManager result into a CacheParams string holding only isCanceled and passes it to
 * the response callback. Error and cancel both give 1 and success gives 0, so the page cannot tell
 * an error from a user cancel. The message strings passed in are not forwarded.
 */
package com.zenbedex.jockey.bridge;

import com.zenbedex.auth.AuthManager;
import com.zenbedex.jockey.library.ResponseCallback;
import com.zenbedex.middleware.cache.CacheParams;

class PaymentCallback implements AuthManager.ResultListener {
    final JockeyBridgeHandler bridge;
    final ResponseCallback callback;

    PaymentCallback(JockeyBridgeHandler bridge, ResponseCallback callback) {
        this.bridge = bridge;
        this.callback = callback;
    }


    @Override
    public void onError(String errorMsg) {
        CacheParams.Builder builder = CacheParams.newBuilder();
        builder.put("isCanceled", "1");
        String ret = builder.build();
        callback.onResult(ret);
    }

    @Override
    public void onCancel(String cancelMsg) {
        CacheParams.Builder builder = CacheParams.newBuilder();
        builder.put("isCanceled", "1");
        String ret = builder.build();
        callback.onResult(ret);
    }

    /**
     * Success is the only outcome that reports isCanceled as 0.
     */
    @Override
    public void onSuccess(String successMsg) {
        CacheParams.Builder builder = CacheParams.newBuilder();
        builder.put("isCanceled", "0");
        String ret = builder.build();
        callback.onResult(ret);
    }
}
