package com.zenbedex.widget.market;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Updates the pinned section shadow of PinnedSectionListView on every scroll event. It also passes
 * events on to the list's own listener.
 */
class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The delegate is called first, so it sees every event even when no shadow work follows.
        AbsListView.OnScrollListener delegate = listView.delegateOnScrollListener;
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null
                || visibleItemCount == 0) { return; } //nothing to do - no adapter yet or no items

        int myPos = firstVisibleItem;
        if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(myPos))) { // view is
            // pinned shadow
            if (listView.getChildAt(0).getTop() == listView.getPaddingTop()) {
                //pinned shadow is attached - its top position == top padding --> clear it
                listView.destroyPinnedShadow();
            } else {
                //pinned shadow isn't attached - its top position < top padding --> create clone
                // of this item and attach it
                listView.ensureShadowForPosition(myPos, myPos, visibleItemCount);
            }
        } else {            // view isn't pinned shadow - but can be pinned shadow upper the
            // screen (so it should pin it)
            int pinPos = listView.findCurrentSectionPosition(myPos);
            if (pinPos > -1) {
                //there is item regular view upper the screen wich can be pinned --> create
                // clone and attach it
                listView.ensureShadowForPosition(pinPos, myPos, visibleItemCount);
            } else {
                //there isn't upper item wich can has pinned shadow --> clear shadow
                listView.destroyPinnedShadow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only forwarded; the shadow depends on position, not on the scroll state.
        AbsListView.OnScrollListener delegate = listView.delegateOnScrollListener;
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }
}
