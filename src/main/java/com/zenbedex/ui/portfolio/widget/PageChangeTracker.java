/*
 * Page-change listener for PortfolioIndexView. Each page selection sends a tracking event, records
 * the page in the owner's selectedTab, and tells the owner's hsRefreshListener, if one is set,
 * whether page 2 is now shown.
 */
package com.zenbedex.ui.portfolio.widget;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.middleware.EventTracker;

class PageChangeTracker implements ViewPager.OnPageChangeListener {

    final PortfolioIndexView owner;

    PageChangeTracker(PortfolioIndexView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        EventTracker.onEvent(owner.getContext(), "V2_T1_06_002");
        owner.selectedTab = position;
        if (owner.hsRefreshListener != null) {
            owner.hsRefreshListener.onHsRefresh(position == 2);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
