/*
 * Reacts to page selection by tracking a non-empty tab name, storing the selected tab's type in
 * the fragment, and posting that type on RxBus as an IndexModel. Each PortfolioListFrame receives
 * the post and resumes quote refresh only when the type matches its own.
 */
package com.zenbedex.ui.portfolio;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.network.RxBus;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.portfolio.model.IndexModel;

/**
 * Changes current frame.
 */
class PortfolioPageChangeListener implements ViewPager.OnPageChangeListener {
  final PortfolioFragment fragment;

  PortfolioPageChangeListener(PortfolioFragment parent) {
    this.fragment = parent;
  }

  @Override
  public void onPageSelected(int position) {
    LoggerFacade.info(fragment.className + " viewPager position type = " + fragment.tabs.get(position).getTabType());
    String tabName = fragment.getTabName(position);
    if (!tabName.isEmpty()) {
      EventTracker.trackEvent(fragment.getActivity(), tabName);
    }
    fragment.viewPager.setCurrentItem(position);
    // Stored before the post so frames that read their TabIndexProvider while handling it already
    // see the new type.
    fragment.currentTabType = fragment.tabs.get(position).getTabType();
    RxBus.getInstance().post(new IndexModel(fragment.currentTabType));
  }

  @Override
  public void onPageScrolled(int position, float ratio, int offset) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
