/*
 * Follows tab changes in the new-stock calendar pager: it makes the selected tab the activity's
 * current page, which pull-to-refresh then reloads, and calls that tab's onShow. It also records a
 * tracking event for the second and third tabs and logs the selected position.
 */
package com.zenbedex.ui.market.newstock;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.EventTracker;

class NewStockPageListener implements ViewPager.OnPageChangeListener {

    final NewStockCalendarActivity activity;

    NewStockPageListener(NewStockCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the pager's positions matching the order of the activity's pages list, which
        // setupTabs fills in the same order as the adapter.
        activity.currentPage = (NewStockView) activity.pages.get(position);
        activity.currentPage.onShow();
        // No tracking event is sent for the first tab (position 0).
        if (position == 1) {
            EventTracker.track(activity.getApplicationContext(), "V2_T3_08_009");
        } else if (position == 2) {
            EventTracker.track(activity.getApplicationContext(), "V2_T3_08_014");
        }
        LoggerFacade.info("new stock calender selected page: %s", position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
