/*
 * Adds a switch to ViewPager paging. With setScrollable(false), it neither intercepts nor consumes
 * touches, so events pass straight to the pages' children. When enabled, it behaves as a normal
 * ViewPager, except that an IllegalArgumentException raised while intercepting is logged and the
 * event is treated as not intercepted.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;

public class ScrollableViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until the switch is turned off.
     */
    private boolean scrollable = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollable) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                LoggerFacade.error("onInterceptTouchEvent error = %s", e);
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollable && super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
