/*
 * A ViewPager that shares drags with a scrolling parent. On touch-down it asks the parent not to
 * intercept. On each move it lets the parent take over when the drag is mostly vertical or pushes
 * past the first or last page. On up or cancel it frees the parent again. It still returns the
 * ViewPager's own intercept result and only steers the parent.
 */
package com.zenbedex.widget.trade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 提供一个用于嵌入ScrollView的ViewPager。
 */
public class InsertViewPager extends ViewPager {
  /**
   * Position of the previous event, so the deltas are per event rather than measured from the
   * touch-down.
   */
  private float lastX;
  private float lastY;

  public InsertViewPager(Context context) {
    super(context);
  }

  public InsertViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void requestParentDisallowIntercept(boolean disallow) {
    ViewParent parent = getParent();

    if (parent != null) {
      parent.requestDisallowInterceptTouchEvent(disallow);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastX = ev.getX();
        lastY = ev.getY();
        requestParentDisallowIntercept(true);
        break;
      case MotionEvent.ACTION_MOVE:
        PagerAdapter adapter = getAdapter();

        if (adapter != null) {
          int currentItem = getCurrentItem();

          float curX = ev.getX();
          float curY = ev.getY();
          float dx = curX - lastX;
          float dy = curY - lastY;

          // Let the parent scroll at the first/last page or on mostly vertical moves.
          boolean disallow =
              !((currentItem == 0 && dx > 0)
                  || (currentItem == adapter.getCount() - 1 && dx < 0)
                  || !(Math.abs(dx) > Math.abs(dy)));

          // Example: on page 0, a move with dx = 15 and dy = 3 points past the first page, so
          // disallow is false and the parent may scroll. The same move on a middle page keeps the
          // parent out. A tie where |dx| equals |dy| also frees the parent.
          requestParentDisallowIntercept(disallow);

          lastX = curX;
          lastY = curY;
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        requestParentDisallowIntercept(false);
        break;
      default:
        break;
    }

    return super.onInterceptTouchEvent(ev);
  }
}
