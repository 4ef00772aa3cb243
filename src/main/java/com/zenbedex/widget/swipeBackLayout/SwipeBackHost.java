package com.zenbedex.widget.swipeBackLayout;

/** An activity that can be closed by swiping it away from the left edge. */
public interface SwipeBackHost {
    SwipeBackLayout getSwipeBackLayout();
}
