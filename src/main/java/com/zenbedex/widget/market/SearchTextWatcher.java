package com.zenbedex.widget.market;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.disposables.Disposable;

/**
 * Searches again on every edit of a SearchEditText, dropping the search still running. Blank text
 * ends the search instead.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchEditText editText;
    private Disposable search;

    SearchTextWatcher(SearchEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (search != null) {
            search.dispose();
            search = null;
        }
        String text = s.toString().trim();
        if (!text.isEmpty()) {
            search = editText.searchDividends(text);
        } else if (editText.searchListener != null) {
            editText.searchListener.onSearchEnd();
        }
    }
}
