/*
 * Clear listener forwarding a ClearableEditText clear event to the safeEditText's onInputCleared.
 */
package com.quametor;

class SafeClearListener implements ClearableEditText.ClearListener {
    final safeEditText editText;

    SafeClearListener(safeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClear() {
        editText.onInputCleared();
    }
}
