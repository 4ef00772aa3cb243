/*
 * Forwards each newly selected ViewPager page position to the owning MaskDialog's updateDots;
 * scroll progress and scroll state changes are ignored.
 */
package com.zenbedex.widget.dialog;

import androidx.viewpager.widget.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    final MaskDialog target;
    PageChangeForwarder(MaskDialog target) {
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        target.updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
