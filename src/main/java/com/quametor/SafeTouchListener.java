/*
 * Touch listener that calls the safeEditText's onInputTouched on ACTION_DOWN only; returning false
 * leaves every event to normal view handling.
 */
package com.quametor;

import android.view.MotionEvent;
import android.view.View;

class SafeTouchListener implements View.OnTouchListener {
    final safeEditText editText;

    SafeTouchListener(safeEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            editText.onInputTouched();
        }
        return false;
    }
}
