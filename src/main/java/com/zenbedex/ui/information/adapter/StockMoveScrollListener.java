/*
 * Connects a BounceScrollView's over-scroll callbacks to a stock-move card. While dragging, the
 * over-scroll amount goes to the card's trailing OverRangeView; on release, it tracks an event and
 * opens the stock-move page using the holder's context.
 */
package com.zenbedex.ui.information.adapter;

import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.information.InfoSingleActivity;
import com.zenbedex.ui.information.widget.BounceScrollView;
import com.zenbedex.ui.information.widget.OverRangeView;

class StockMoveScrollListener implements BounceScrollView.OverScrollListener {
    final SelectedStockMoveViewHolder holder;
    final OverRangeView extraView;

    StockMoveScrollListener(SelectedStockMoveViewHolder holder, OverRangeView extraView) {
        this.holder = holder;
        this.extraView = extraView;
    }

    @Override
    public void onOverScrolled(int overRadius) {
        extraView.setOverRange(overRadius);
    }

    @Override
    public void onOverScrollReleased() {
        EventTracker.trackEvent(holder.context, "V2_T6_02_003");
        InfoSingleActivity.startPage(holder.context, "stockmove");
    }
}
