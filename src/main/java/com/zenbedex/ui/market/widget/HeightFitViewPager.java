/*
 * A ScrollableViewPager whose height follows the current page: onMeasure lets the parent measure
 * first, then remeasures every child and takes the height of the one at the current index. Both
 * constructors register a HeightFitPageChangeListener built with this pager.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbedex.widget.ScrollableViewPager;

/**
 * This ViewPager automatically adjusts its height based on the height of the current child view.
 */
public class HeightFitViewPager extends ScrollableViewPager {

    public HeightFitViewPager(Context context) {
        super(context);
        registerListener();
    }

    private void registerListener() {
        addOnPageChangeListener(new HeightFitPageChangeListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child != null) {
                // UNSPECIFIED lets each child report its full content height instead of being
                // limited by the pager's own height spec.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (this.getCurrentItem() == i) {
                    // Keeps the width from super.onMeasure; if no child index equals
                    // getCurrentItem, the height from super stays.
                    setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        }
    }

    public HeightFitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerListener();
    }
}
