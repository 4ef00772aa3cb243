/*
 * Receives the search presenter's output: a result list, the loading state or the empty state.
 */
package com.zenbedex.ui.trade.view;

import com.zenbedex.middleware.model.SearchItem;

import java.util.List;

public interface SearchView {
    void showSearchResults(List<SearchItem> result);

    void showLoading();

    void showEmpty();
}
