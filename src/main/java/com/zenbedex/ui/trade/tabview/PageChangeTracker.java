/*
 * Logs each page selection of the trade ViewPager and sends a tracking event whose id depends on
 * the page index. Only onPageSelected does any work; the scroll callbacks are empty.
 */
package com.zenbedex.ui.trade.tabview;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.middleware.EventTracker;

class PageChangeTracker implements ViewPager.OnPageChangeListener {
  final TradeHasAccountFragment fragment;

  PageChangeTracker(TradeHasAccountFragment tradeHasAccountFragment) {
    this.fragment = tradeHasAccountFragment;
  }

  @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
  public void onPageSelected(int position) {
    this.fragment.viewPager.setCurrentItem(position);
    EventTracker.trackEvent(this.fragment.getActivity(), getPageTrackId(position));
    LoggerFacade.info("trade tab selected page: %s", position);
  }

  private String getPageTrackId(int position) {
    if (position == 0) {
      return "V2_T2_02_001";
    }
    // Position 0 maps to "V2_T2_02_001" and 1 to "V2_T2_03_001". Position 2, or any other index,
    // maps to "V2_T2_05_001", so adding a fourth page would reuse that id.
    return position == 1 ? "V2_T2_03_001" : "V2_T2_05_001";
  }

  @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
  public void onPageScrollStateChanged(int state) {
  }
}
