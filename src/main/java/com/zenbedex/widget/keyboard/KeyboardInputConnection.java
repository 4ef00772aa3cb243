/*
 * Input connection that KeyboardEditText hands out while the custom keyboard is active, giving the
 * edit text's key interceptor a chance to consume key events before normal handling.
 */
package com.zenbedex.widget.keyboard;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

class KeyboardInputConnection extends BaseInputConnection {
    final KeyboardEditText editText;

    KeyboardInputConnection(KeyboardEditText editText, View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
        this.editText = editText;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is offered to the interceptor; an intercepted press returns false
        // without being delivered, while its ACTION_UP still passes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && editText.keyEventInterceptor != null) {
            if (editText.keyEventInterceptor.intercept(event.getKeyCode())) {
                return false;
            }
        }
        return super.sendKeyEvent(event);
    }
}
