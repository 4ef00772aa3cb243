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

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Runs after every edit, including setText, so the clear icon always matches whether any text
     * remains.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.editText.refreshClearDrawable();
    }
}
