/*
 * Text watcher that reports every text change to a callback, passing the watched EditText and its
 * whole new text; the before and after hooks do nothing.
 */
package com.quametor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ClearTextWatcher implements TextWatcher {

    private final EditText editText;
    private final TextChangeCallback clearView;

    public ClearTextWatcher(EditText editText, TextChangeCallback clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s holds the full text after the change, not just the changed range, so the callback
        // always sees the field's current contents.
        clearView.onInputChanged(this.editText, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface TextChangeCallback {
        void onInputChanged(final EditText editText, final String s);
    }
}
