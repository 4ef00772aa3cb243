/*
 * Calls the owning news list's refreshList when scrolling stops with the last row visible: with 20
 * rows, an idle stop at last visible position 19 refreshes, but 18 does not.
 */
package com.zenbedex.ui.market.detail;

import android.widget.AbsListView;

import com.zenbedex.base.simple.SimpleScrollListener;

class ScrollEndListener
    extends SimpleScrollListener
{
    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Idle and scrolled to the last item.
        if ((scrollState == 0)
            && (view.getLastVisiblePosition() == view.getCount() - 1)) {
            this.owner.refreshList();
        }
    }

    ScrollEndListener(SecurityNewsListView owner) {
        super();
        this.owner = owner;
    }

    final SecurityNewsListView owner;
}
