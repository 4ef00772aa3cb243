/*
 * Relays every text change of the value field to the OrderEditListener, if one is set. On each
 * change it also turns both stepper buttons back on, unless setBtnEnable(false) was called.
 */
package com.zenbedex.widget.trade;

import android.text.Editable;
import android.text.TextWatcher;

class OrderEditTextWatcher implements TextWatcher {
    final OrderEditTextView owner;

    OrderEditTextWatcher(OrderEditTextView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.listener != null) owner.listener.afterTextChanged(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (owner.listener != null) owner.listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs inside every setText, so a button disabled at a bound must be disabled after
        // the text is written.
        if (owner.btnEnabled) {
            owner.decreaseButton.setEnabled(true);
            owner.increaseButton.setEnabled(true);
        }

        if (owner.listener != null) owner.listener.onTextChanged(s, start, before, count);
    }
}
