/*
 * Forwards both adapter notifications, change and invalidation, to the list view's
 * onDataSetChanged, so the view handles them the same way.
 */
package com.zenbedex.widget.market;

import android.database.DataSetObserver;

class PinnedSectionObserver extends DataSetObserver {

    final PinnedSectionListView listView;

    PinnedSectionObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.onDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        listView.onDataSetChanged();
    }
}
