/*
 * Groups ProgressListAdapter items under a section title. Both are fixed at construction, and the
 * list is held by reference, not copied.
 */
package com.zenbedex.ui.market.viewmodel;

import com.zenbedex.ui.market.adapter.ProgressListAdapter;

import java.util.List;

/**
 * Grouping information of a list.
 */
public class SecurityListSection {

	public final String title;

	public final List<ProgressListAdapter.ProgressItem> items;

	public SecurityListSection(String title, List<ProgressListAdapter.ProgressItem> items) {
		this.title = title;
		this.items = items;
	}
}
