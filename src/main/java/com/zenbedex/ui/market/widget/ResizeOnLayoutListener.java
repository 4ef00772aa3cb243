/*
 * A one-shot global layout listener that, after the next layout pass of a TodayCapitalFlowLayout,
 * sizes that layout's rainbowRing from its measured width.
 */
package com.zenbedex.ui.market.widget;

import android.util.TypedValue;
import android.view.ViewTreeObserver;

class ResizeOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TodayCapitalFlowLayout layout;

    ResizeOnLayoutListener(TodayCapitalFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so later layout passes do not resize the ring again.
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Ring size is 45% of the layout's width, e.g. 450 px for a 1000 px wide layout.
        float ringSize = layout.getWidth() * 0.45f;
        // Converts 17 dp to pixels for the current screen density.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, layout.getResources().getDisplayMetrics());
        layout.rainbowRing.ensureMinSize(ringSize, strokeWidth);
    }
}
