/*
 * Forwards each key event from the base keyboard listener to the bound input connection, or to the
 * hosting Activity when nothing is bound.
 */
package com.zenbedex.widget.keyboard;

import android.app.Activity;
import android.view.KeyEvent;

import com.zenbedex.base.simple.SimpleKeyboardActionListener;

class SuperKeyboardActionListener extends SimpleKeyboardActionListener {
    final SuperKeyboard keyboard;

    SuperKeyboardActionListener(SuperKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        super.onKeyEvent(event);
        // Without a connection, an event from a keyboard whose context is not an Activity is not
        // sent anywhere.
        if (keyboard.inputConnection != null) {
            keyboard.inputConnection.sendKeyEvent(event);
        } else if (keyboard.getContext() instanceof Activity) {
            ((Activity) keyboard.getContext()).dispatchKeyEvent(event);
        }
    }
}
