/*
 * Connects pager events to the indicator by writing its shared fields directly. Scroll progress is
 * copied in for drawing, a drag ends any scroll animation, and a selection recolours tabs, scrolls
 * the strip and records the new position.
 */
package com.zenbedex.widget.horizontalscrollview;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the {@link CenterScaleIndicator} in step with its pager's
 * scrolling and page selection
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    final CenterScaleIndicator indicator;

    /**
     * @param indicator A {@link CenterScaleIndicator}
     */
    IndicatorPageListener(CenterScaleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Stores the page index and fraction so the indicator's next draw reflects the drag, then
        // invalidates to request that draw.
        indicator.scrollPosition = position;
        indicator.scrollOffset = positionOffset;
        indicator.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Ends an in-progress scroll animation as soon as the user starts dragging.
            if (indicator.scrollAnimator != null)
                indicator.scrollAnimator.end();
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.getTabView(position).setTextColor(indicator.selectedTextColor);
        // A negative selectedPosition means no earlier tab to restore, so only the new tab is
        // coloured.
        if (indicator.selectedPosition >= 0) {
            indicator.getTabView(indicator.selectedPosition)
                    .setTextColor(indicator.normalTextColor);
        }
        indicator.smoothScrollBy(indicator.getScrollDistance(position), 0);
        indicator.onTabSelected(position);
        // Updated last so the earlier steps can still read the previous selection.
        indicator.selectedPosition = position;
    }
}
