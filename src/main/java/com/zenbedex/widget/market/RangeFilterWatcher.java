/*
 * Forwards each finished edit of the watched text to the owning WarrantRangeFilterLayout so it
 * refreshes its clear icon; the other watcher callbacks come from TextWatcherAdapter.
 */
package com.zenbedex.widget.market;

import android.text.Editable;

import com.zenbedex.base.simple.TextWatcherAdapter;

/**
 * 详细内容查看 当前 {@link WarrantRangeFilterLayout} 类
 * @see WarrantRangeFilterLayout
 */
class RangeFilterWatcher extends TextWatcherAdapter {

	final WarrantRangeFilterLayout filterLayout;


	RangeFilterWatcher(WarrantRangeFilterLayout filterLayout) {
		super();
		this.filterLayout = filterLayout;
	}

	@Override
	public void afterTextChanged(Editable s) {
		filterLayout.updateClearIcon();
	}
}
