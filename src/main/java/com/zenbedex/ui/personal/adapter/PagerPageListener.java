/*
 * Keeps a banner holder's dot indicator in step with a looping pager. Selecting a page highlights
 * its dot. Setting the count builds dots only when there are at least two pages and otherwise
 * clears them.
 */
package com.zenbedex.ui.personal.adapter;

import com.zenbedex.widget.LoopViewPager;

class PagerPageListener implements LoopViewPager.PageIndicator {
  final BannerViewBinder outer;
  final BannerViewBinder.BannerViewHolder holder;

  PagerPageListener(BannerViewBinder aBannerViewBinder, BannerViewBinder.BannerViewHolder aBannerViewHolder) {
    outer = aBannerViewBinder;
    holder = aBannerViewHolder;
  }

  @Override
  public void onPageSelected(int position) {
    holder.indicator.selectDot(position);
  }

  @Override
  public void setCount(int count) {
    if (count > 1) {
      holder.indicator.createDots(count, 0);
    } else {
      holder.indicator.removeAllViews();
    }
  }
}
