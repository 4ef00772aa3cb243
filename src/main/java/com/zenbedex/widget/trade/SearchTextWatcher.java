/*
 * Reacts to each edit of AutoSearchView's input. It updates the background and the delete button,
 * then either clears the suggestions or opens the popup and searches through the presenter,
 * keeping the keyword for retries.
 */
package com.zenbedex.widget.trade;

import android.view.View;

import com.zenbedex.base.simple.TextWatcherAdapter;

class SearchTextWatcher extends TextWatcherAdapter {

    final AutoSearchView view;

    SearchTextWatcher(AutoSearchView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String tempName = s.toString();
        if (!tempName.isEmpty()) {
            view.resetEditBackground();
        }

        // The delete button shows only for non-empty text while the field is focused;
        // whitespace-only text still shows it.
        if (s.length() == 0 || !view.searchInput.hasFocus()) {
            view.deleteButton.setVisibility(View.GONE);
        } else {

            if (view.searchInput.hasFocus()) {
                view.deleteButton.setVisibility(View.VISIBLE);
            }
        }


        // Blank text, or a keyword set with needSearch false, clears everything. onClear fires
        // only for blank text.
        if (s.toString().trim().isEmpty() || !view.searchEnabled) {
            if (view.autoCompleteAdapter != null) {
                view.autoCompleteAdapter.setItems(null);
            }

            view.searchEnabled = true;
            view.noResultView.setVisibility(View.GONE);
            view.noNetworkView.setVisibility(View.GONE);

            // dismiss popup
            view.popupWindow.dismiss();

            view.lastKeyword = "";

            if (s.toString().trim().isEmpty()) {
                if (view.searchListener != null) view.searchListener.onClear();
            }
        } else {
            view.showSearchTips();
            // The adapter is attached to the list on the first search after it is set.
            if (view.autoCompleteAdapter != null && view.tipsList.getAdapter() != view.autoCompleteAdapter) {
                view.tipsList.setVisibility(View.VISIBLE);
                view.tipsList.setAdapter(view.autoCompleteAdapter);
            }

            view.lastKeyword = s.toString();
            view.presenter.search(s.toString());
        }


    }
}
