/*
 * Re-syncs a CenterScaleIndicator with its ViewPager once, on the first global layout pass after
 * it is registered, by copying the pager's current item into the indicator and redrawing.
 */
package com.zenbedex.widget.horizontalscrollview;

import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

class CenterScaleIndicatorSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CenterScaleIndicator indicator;
    final ViewPager pager;

    CenterScaleIndicatorSyncListener(CenterScaleIndicator indicator, ViewPager pager) {
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself first, so later layout passes do not keep resetting the
        // indicator to the pager's item.
        indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Setting lastPosition equal to currentPosition means the update starts with no pending
        // move from an older page.
        indicator.lastPosition = indicator.currentPosition = pager.getCurrentItem();
        indicator.updatePosition(indicator.currentPosition);
    }
}
