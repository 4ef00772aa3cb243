/*
 * Forwards every horizontal scroll change of this view to any number of registered listeners, so
 * other views can follow it. ScrollListenerGroup holds the listeners in registration order and
 * calls each one from onScrollChanged. Overscroll effects are turned off in every constructor.
 */
package com.zenbedex.widget.horizontalscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.LinkedList;
import java.util.List;

/**
 * 将滚动变化分发给所有注册的监听器，用于实现滑动联动
 * */
public class LinkageHorizontalScrollView extends HorizontalScrollView {

    /**
     * Field initialisers run only after the superclass constructor, so a scroll callback made
     * during that constructor would see this as null.
     */
    private ScrollListenerGroup listenerGroup = new ScrollListenerGroup();

    public LinkageHorizontalScrollView(Context context) {
        super(context);
        setUpScrollMode();
    }

    public LinkageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpScrollMode();
    }

    public LinkageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpScrollMode();
    }

    private void setUpScrollMode() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void addOnScrollListener(OnScrollChangedListener listener) {
        listenerGroup.addListener(listener);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listenerGroup != null) {
            // Listeners are notified before the superclass handles the change.
            listenerGroup.dispatchScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public static class ScrollListenerGroup {
        /**
         * Allows duplicates: a listener added twice is called twice per change.
         */
        private List<OnScrollChangedListener> listeners = new LinkedList<>();

        void addListener(OnScrollChangedListener listener) {
            listeners.add(listener);
        }

        void dispatchScrollChanged(int l, int t, int oldl, int oldt) {
            if (listeners != null && !listeners.isEmpty()) {
                for (OnScrollChangedListener listener : listeners) {
                    listener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
