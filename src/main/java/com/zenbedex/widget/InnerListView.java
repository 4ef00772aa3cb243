/*
 * Lets a vertical list work inside a parent that also intercepts touches. On touch down it asks
 * its parents not to intercept. It hands the gesture back when the move is mostly horizontal,
 * pulls down at the top, pushes up at the last item, or ends. Once handed back, the request is
 * only renewed on the next ACTION_DOWN.
 */
package com.zenbedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ListView;

public class InnerListView extends ListView {
    float lastY = 0;
    float lastX = 0;

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 询问父控件,不要拦截我的操作
     */
    private void requestParentDisallowIntercept(boolean value) {
        ViewParent parent = getParent();
        if (parent != null)
            parent.requestDisallowInterceptTouchEvent(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();


                /**
                 * 询问父控件,不要对ACTION_DOWN进行拦截，从而导致ACTION_MOVE,ACTION_UP事件得不到响应
                 */
                requestParentDisallowIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = ev.getX();
                float dY = ev.getY();

                // 判断是否是左右滚动,左右滚动则交由父控件处理
                if (Math.abs(dX - lastX) > Math.abs(dY - lastY)) {
                    requestParentDisallowIntercept(false);
                }
                // 已在顶部且向下拉，由父控件响应
                if (this.getFirstVisiblePosition() == 0 && dY > lastY) {
                    requestParentDisallowIntercept(false);
                }
                // 最后一个可见位置也无法滚动了，由父控件响应
                if (getAdapter() != null && this.getLastVisiblePosition() == getAdapter().getCount() - 1 && dY < lastY) {
                    requestParentDisallowIntercept(false);
                }

                // Deltas are measured per event, not from the down point: at the top, a move from
                // y=100 to y=103 already releases the parent.
                lastX = dX;
                lastY = dY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestParentDisallowIntercept(false);
                break;
        }
        // The list still receives every event itself; only the parent's right to intercept
        // changes.
        return super.dispatchTouchEvent(ev);
    }
}
