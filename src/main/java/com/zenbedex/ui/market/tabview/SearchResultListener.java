/*
 * Turns SearchEditText callbacks into view changes on DividendsActivity. It reaches directly into
 * the activity's package-private views, its search adapter and its searching flag.
 */
package com.zenbedex.ui.market.tabview;

import android.view.View;

import com.zenbedex.http.model.market.SearchDividendResp;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.widget.market.SearchEditText;

import java.util.List;

/**
 * 搜索结果回调.
 */
class SearchResultListener implements SearchEditText.SearchListener {

	final DividendsActivity activity;

	SearchResultListener(DividendsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Calls hideResultViews, then shows the search button and loading view over an emptied
	 * adapter.
	 */
	@Override
	public void onSearchStart() {
		activity.hideResultViews();
		activity.searchButton.setVisibility(View.VISIBLE);
		activity.searchAdapter.clear();
		activity.searchLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSearchEnd() {
		// Acts only while the activity is still in search mode, where it re-enters search and
		// empties the adapter.
		if (activity.searching) {
			activity.enterSearch();
			activity.searchAdapter.clear();
		}
	}

	@Override
	public void onSearchError(int code, String message) {
		activity.hideResultViews();
		activity.searchButton.setVisibility(View.VISIBLE);
		// CODE_LOCAL_UNKNOWN shows the no-network view, and any other code shows the general
		// failure view.
		if (code == ActionErrors.CODE_LOCAL_UNKNOWN) {
			activity.noNetView.setVisibility(View.VISIBLE);
		} else {
			activity.searchFailedView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSearchResult(List<SearchDividendResp.DocsBean> resultList) {
		activity.hideResultViews();
		activity.showSearchResults(resultList);
	}

}
