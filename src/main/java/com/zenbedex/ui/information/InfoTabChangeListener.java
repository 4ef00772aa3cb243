/*
 * Reports each tab selection to EventTracker by its tab id and tells the fragment to update the
 * featured-news check; scroll callbacks do nothing.
 */
package com.zenbedex.ui.information;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.EventTracker;

class InfoTabChangeListener implements ViewPager.OnPageChangeListener {

    final InfoFragment fragment;

    InfoTabChangeListener(InfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Positions past TAB_IDS yield an empty id; TAB_TYPES is read with the same index, so it needs
     * at least as many entries.
     */
    private String getTabName(int index) {
        if (index >= InfoFragment.TAB_IDS.length) {
            return "";
        }
        LoggerFacade.info("switch information %s tab", InfoFragment.TAB_TYPES[index]);
        return InfoFragment.TAB_IDS[index];
    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.track(fragment.getAppContext(), getTabName(position));
        fragment.updateFeaturedStatus(false, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
