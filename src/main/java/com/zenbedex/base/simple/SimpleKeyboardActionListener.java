package com.zenbedex.base.simple;

import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Keyboard listener that turns each key press (its code is a KeyEvent key code) into a down and an
 * up KeyEvent handed to onKeyEvent; the other callbacks do nothing.
 */
public class SimpleKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

    public void onKeyEvent(KeyEvent event) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        long now = SystemClock.uptimeMillis();
        onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, primaryCode, 0));
        onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, primaryCode, 0));
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
