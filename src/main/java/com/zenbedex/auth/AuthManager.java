/*
 * Owns a receiver for the app's auth-result broadcasts and the listener it reports to. register
 * must run before unregister, and the listener can be set at any time because the receiver reads
 * it on each broadcast.
 */
package com.zenbedex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class AuthManager {
    private BroadcastReceiver receiver;
    private Context context;
    /**
     * Package-private so the receiver can read it; while it is null, results are dropped.
     */
    ResultListener resultListener;

    public AuthManager(Context context) {
        receiver = new AuthResultReceiver(this);
        this.context = context;
    }

    public void unregister() {
        // Android throws IllegalArgumentException if the receiver is not currently registered.
        context.unregisterReceiver(receiver);
    }

    public void register() {
        IntentFilter filter = new IntentFilter("com.zenbedex.wxResActions");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime receiver must declare its export state, and NOT_EXPORTED keeps
            // broadcasts from other apps out.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public interface ResultListener {
        /**
         * 失败
         */
        void onError(String message);

        /**
         * 取消
         */
        void onCancel(String message);

        /**
         * 授权成功
         */
        void onSuccess(String message);
    }
}
