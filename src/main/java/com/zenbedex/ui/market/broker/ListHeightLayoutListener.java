/*
 * One-shot layout listener. On the first global layout it unregisters itself from the sticky
 * scroll view's observer and sets the list height to activity.getListHeight(). It must be
 * registered on that same observer for the removal to work.
 */
package com.zenbedex.ui.market.broker;

import android.view.ViewTreeObserver;

import cn.belnorex.utils.support.ViewUtils;

class ListHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BrokerHoldingRatioActivity activity;

    ListHeightLayoutListener(BrokerHoldingRatioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.stickyScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewUtils.setViewHeight(activity.listView, activity.getListHeight());
    }
}
