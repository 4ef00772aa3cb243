/*
 * Waits for the activity's scroll view to finish its first layout. It logs the scroll view's
 * height, then sets the view pager's height equal to the activity's chart width. The listener
 * unregisters itself before resizing, so it runs only once.
 */
package com.zenbedex.ui.market.detail;

import android.view.ViewTreeObserver;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.ViewUtils;

class IndexStockLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    
    @Override
    public void onGlobalLayout() {
        LoggerFacade.debug("onGlobalLayout -> nestedScrollView.getHeight = %s,",
            new Object[] { Integer.valueOf(this.activity.scrollView.getHeight()) });
        this.activity.scrollView.getViewTreeObserver()
            .removeOnGlobalLayoutListener(this);
        ViewUtils.setViewHeight(this.activity.viewPager,
            this.activity.getChartWidth());
    }
    
    IndexStockLayoutListener(final IndexStockActivity activity) {
        super();
        this.activity = activity;
    }

    final IndexStockActivity activity;
}
