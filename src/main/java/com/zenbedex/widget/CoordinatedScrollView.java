package com.zenbedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose interception depends on a pin state and on an optional listener that says
 * whether this view should scroll.
 */
public class CoordinatedScrollView extends NestedScrollView {

    private boolean pinned;//Pin state of the parent view,whether the parent has collapsed header or not

    private float downX;//MotionEvent.ACTION_DOWN x
    private float downY;//MotionEvent.ACTION_DOWN y
    private float moveX;//MotionEvent.ACTION_MOVE x
    private float moveY;//MotionEvent.ACTION_MOVE y

    private ChildInterceptListener childInterceptListener;

    public CoordinatedScrollView(Context context) {
        super(context);
    }

    public CoordinatedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();

        // Only the down point and the latest point are kept, so swipe direction is measured from
        // ACTION_DOWN, not step by step.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                moveX = currentX;
                moveY = currentY;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                moveX = currentX;
                moveY = currentY;
                break;
        }

        // While pinned, only a mainly vertical downward swipe may be intercepted. Every other
        // gesture goes to the children.
        if (pinned) {

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Let NestedScrollView record the down point, but leave the down to the children.
                super.onInterceptTouchEvent(ev);
                return false;
            }

            if (isVerticalDownSwipe(moveX - downX, moveY - downY)) {
                //if the Down view can scroll,intercept the event and deliver it to
                //the Down child view
                if (childInterceptListener == null || childInterceptListener.shouldIntercept()) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    //if the childInterceptListener is not null yet and the Down view cannot
                    //scroll,deliver the event to the siblings
                    return false;
                }
            } else {
                //if the parent has collapsed header,deliver the event to the parent
                return false;
            }
        }

        // When not pinned and the listener is null, NestedScrollView decides alone.
        if (childInterceptListener == null || childInterceptListener.shouldIntercept()) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    //if the swipe is vertical down or not
    private boolean isVerticalDownSwipe(float differX, float differY) {
        // Screen y grows downward, so differY > 0 means the finger moved down. Ties do not count
        // as vertical: (3, 10) is true but (10, 10) is false.
        if (Math.abs(differX) < Math.abs(differY) && differY > 0) {
            return true;
        }
        return false;
    }

    public void setChildInterceptListener(ChildInterceptListener childInterceptListener) {
        this.childInterceptListener = childInterceptListener;
    }

    /**
     * set the pinned state to decide whether to dispatch the event to Down child or not
     */
    public void setPinState(boolean pinned) {
        this.pinned = pinned;
    }

    public interface ChildInterceptListener {
        //if the Down child can be scrolled,return true if it cannot return false
        boolean shouldIntercept();
    }
}
