/*
 * Handler that hands each received message to the safeEditText's handleKeyboardMessage after the
 * base Handler's own handling.
 */
package com.quametor;

import android.os.Handler;
import android.os.Message;

class SafeHandler extends Handler {
    final safeEditText editText;

    SafeHandler(safeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        editText.handleKeyboardMessage(msg);
    }
}
