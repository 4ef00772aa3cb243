/*
 * Logs and tracks tab switches on DailyInfoPage by looking up the selected position in that page's
 * key and argument arrays.
 */
package com.zenbedex.ui.information.tab;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.EventTracker;

class DailyTabListener implements ViewPager.OnPageChangeListener {
    final DailyInfoPage page;

    DailyTabListener(DailyInfoPage page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // A position past the argument array still fires a tracking event, but the method returns
        // before indexing either array.
        if (position >= DailyInfoPage.tabArgs.length) {
            EventTracker.trackEvent(page.getContext(), "");
            return;
        }

        LoggerFacade.info("switch information daily %s tab", DailyInfoPage.tabKeys[position]);

        EventTracker.trackEvent(page.getContext(), DailyInfoPage.tabArgs[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
