/*
 * Text watcher that calls refreshClearDrawable on its ClearableEditText after every text change,
 * so the clear icon appears with the first character and disappears when the text is emptied.
 */
package com.zenbedex.widget.market;

import android.text.Editable;
import android.text.TextWatcher;

class ClearTextWatcher implements TextWatcher {
    final ClearableEditText editText;

    ClearTextWatcher(ClearableEditText clearableEditText) {
        this.editText = clearableEditText;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.editText.refreshClearDrawable();
    }
}
