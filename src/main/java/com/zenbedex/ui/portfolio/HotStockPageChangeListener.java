/*
 * Records a tracking event each time the pager settles on its second page, index 1. Scroll offsets
 * and scroll state changes are ignored.
 */
package com.zenbedex.ui.portfolio;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.middleware.EventTracker;

class HotStockPageChangeListener implements ViewPager.OnPageChangeListener {

    final HotStockActivity activity;

    HotStockPageChangeListener(HotStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            EventTracker.onEvent(activity, "V2_T1_09_004");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
