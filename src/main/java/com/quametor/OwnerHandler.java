/*
 * Handler that passes every message to the SafeView's handleKeyboardMessage after the base
 * Handler's handling.
 */
package com.quametor;

import android.os.Handler;
import android.os.Message;

class OwnerHandler extends Handler {
    final SafeView outer;

    OwnerHandler(SafeView outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        outer.handleKeyboardMessage(msg);
    }
}
