/*
 * Keeps a HeightFitViewPager's layout in step with its pages by asking for a new layout each time
 * a page scroll comes to rest.
 */
package com.zenbedex.ui.market.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * 回调值为 0 时让 HeightFitViewPager 重新布局
 */
class HeightFitPageChangeListener implements ViewPager.OnPageChangeListener {
    final HeightFitViewPager pager;

    HeightFitPageChangeListener(HeightFitViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
        // 0 is ViewPager.SCROLL_STATE_IDLE, so the layout pass runs once per finished swipe rather
        // than on every scroll frame.
        if (value == 0) {
            pager.requestLayout();
        }
    }

    @Override
    public void onPageSelected(int value) {
        //nop
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nop
    }
}
