package com.zenbedex.ui.market.detail;

import android.view.View;

/**
 * Shrinks the stock name of the landscape technique screen whenever a layout pass leaves it
 * wrapped over two lines.
 */
class StockNameLayoutListener implements View.OnLayoutChangeListener {

    final TechniqueMarkActivity activity;

    StockNameLayoutListener(TechniqueMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        TechniqueMarkActivity.shrinkText(activity, activity.stockNameView);
    }
}
