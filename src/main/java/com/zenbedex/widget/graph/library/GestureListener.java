/*
 * Forwards GestureDetector callbacks to a BaseGraphView. A touch-down stops any running scroller
 * fling and notifies graphGestureListener. Scroll and fling act only while the view is scrollable,
 * and a long press acts only while it is longPressable. Taps reach the view's click listeners.
 */
package com.zenbedex.widget.graph.library;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 自定义 GestureListener用户手势监听器
 * 实现对用户手势的判断
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final BaseGraphView view;
    GestureListener(BaseGraphView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.doubleClickListener != null) {
            view.doubleClickListener.onClick(view);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        view.scroller.abortAnimation();
        view.graphGestureListener.onActionDown(e);
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.scrollable) {
            view.scroller.startFling((int) velocityX);
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.scrollable) {
            // distanceX is the finger's movement reversed, so negating it passes movement in the
            // finger's direction.
            view.graphGestureListener.onScale(-distanceX);
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (view.longPressable) {
            view.graphGestureListener.onActionMove(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap reaches clickListener only when graphGestureListener.onLongPress returns
        // false.
        if (!view.graphGestureListener.onLongPress(e)) {
            if (view.clickListener != null) {
                view.clickListener.onClick(view);
            }
        }
        return super.onSingleTapUp(e);
    }
}
