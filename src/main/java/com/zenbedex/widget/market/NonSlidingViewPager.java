package com.zenbedex.widget.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the user cannot swipe: pages change only from code, so touches go to the page's
 * own views.
 */
public class NonSlidingViewPager extends ViewPager {

    public NonSlidingViewPager(Context context) {
        super(context);
    }

    public NonSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
