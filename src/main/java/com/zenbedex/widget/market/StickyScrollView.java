/*
 * Lets a scroll view that has reached its bottom hand vertical drags over to its children.
 * dispatchTouchEvent records where a gesture starts and where it last moved, and checks the
 * direction before passing each event on, but only while the list is not empty and the view is at
 * its bottom. A downward drag then defers to the ChildInterceptListener, and an upward drag keeps
 * this view from intercepting.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private ChildInterceptListener childInterceptListener;
    private boolean listEmpty = false;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAtBottom() {
        // Needs the single child to be present. For example, a 2000px child in an 800px view
        // counts as at the bottom once scrollY reaches 1200.
        return (getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight());
    }
    public interface ChildInterceptListener{
        boolean canChildIntercept();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float curX = ev.getX();
        float curY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = curX;
                startY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                endX = curX;
                endY = curY;
                break;
        }

        // 1. 判断为向下滑动时交给子view判断是否需要穿透
        if (!listEmpty && isAtBottom()) {
            if (isSwipingDown(endX - startX, endY - startY)) {
                if (childInterceptListener != null) {
                    requestDisallowInterceptTouchEvent(!childInterceptListener.canChildIntercept());
                }
            }
            // 2. 判断为向上滑动时，直接上滑
            else if (isSwipingUp(endX - startX, endY - startY)) {
                requestDisallowInterceptTouchEvent(true);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setChildInterceptListener(ChildInterceptListener childInterceptListener) {
        this.childInterceptListener = childInterceptListener;
    }

    public void setIsListEmpty(boolean isListEmpty) {
        this.listEmpty = isListEmpty;
    }

    /**
     * Only the vertical difference counts; xMovement is ignored, and zero is neither up nor down.
     */
    private boolean isSwipingUp(float xMovement, float yMovement) {
        return yMovement < 0;
    }

    private boolean isSwipingDown(float xMovement, float yMovement) {
        return yMovement > 0;
    }

}
