/*
 * Resizes the stock page's view pager to the activity's chart height once, after the scroll view's
 * first global layout pass.
 */
package com.zenbedex.ui.market.detail;

import android.view.ViewTreeObserver;

import cn.belnorex.utils.support.ViewUtils;

class MarketStockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MarketStockActivity activity;

    MarketStockLayoutListener(MarketStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregister first so the resize runs only once, not after every later layout pass.
        activity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewUtils.setViewHeight(activity.viewPager, activity.getChartHeight());
    }
}
