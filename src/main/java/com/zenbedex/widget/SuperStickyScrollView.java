/*
 * Keeps descendant views whose tag text contains "sticky" pinned at the top while scrolling. The
 * candidates are collected when children are added and again on every layout. On each scroll,
 * updateSticky picks the sticky view that has most recently passed the top and computes an offset
 * so the next one pushes it up. dispatchDraw then paints that view again at the visible top.
 * Touches that land on the painted copy are shifted in dispatchTouchEvent to the real view's
 * position so its children get them, and onTouchEvent shifts them back for scrolling.
 */
package com.zenbedex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

/**
 * 支持吸顶的滚动视图：Tag 中带有 "sticky" 字样的子 View 滚动到顶部时会被绘制在顶部，
 * 多个吸顶 View 时由下一个将上一个顶出。
 */
public class SuperStickyScrollView extends NestedScrollView {

    // ---- variables
    private final ArrayList<View> stickyViews = new ArrayList<>();

    /**
     * The view currently painted at the top, or null when no candidate has passed the top.
     */
    private View stickyView;
    /**
     * Zero or negative: how far the next sticky view has pushed the painted one above the top.
     */
    private float stickyOffset;
    private int stickyLeft;
    private boolean passTouches = true;
    /**
     * Whether the current gesture is on the painted sticky copy; each ACTION_DOWN checks this
     * again.
     */
    private boolean touchingSticky;

    // ---- construct and init
    public SuperStickyScrollView(Context context) {
        this(context, null);
    }

    public SuperStickyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public SuperStickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void collectStickyViews(View view) {
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                // A null tag becomes "null" and never matches; a matching ViewGroup is not
                // searched further, so sticky views nested inside it are not collected.
                if (String.valueOf(viewGroup.getChildAt(i).getTag()).contains("sticky")) {
                    stickyViews.add(viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    collectStickyViews(viewGroup.getChildAt(i));
                }
            }
        } else if (String.valueOf(view.getTag()).contains("sticky")) {
            stickyViews.add(view);
        }
    }

    /**
     * Sums the view's own and its ancestors' lefts up to the scroll view's single child, so a view
     * at left 8 inside a container at left 16 gives 24; the view must sit inside that child.
     */
    private int leftInContent(View view) {
        int i = view.getLeft();
        while (view.getParent() != getChildAt(0)) {
            view = (View) view.getParent();
            i += view.getLeft();
        }
        return i;
    }

    private int rightInContent(View view) {
        int i = view.getRight();
        while (view.getParent() != getChildAt(0)) {
            view = (View) view.getParent();
            i += view.getLeft();
        }
        return i;
    }

    /**
     * Gives the view's top within the scrolled content, independent of the current scroll, by the
     * same walk as leftInContent.
     */
    private int topInContent(View view) {
        int i = view.getTop();
        while (view.getParent() != getChildAt(0)) {
            view = (View) view.getParent();
            i += view.getTop();
        }
        return i;
    }

    private void setStickyView(View view) {
        this.stickyView = view;
    }

    private void updateSticky() {
        View stickyView = null, lastView = null;
        for (View view : stickyViews) {
            // Top relative to the visible area: zero or less means the view has scrolled to or
            // past the top edge.
            int top = topInContent(view) - getScrollY();
            if (top <= 0) {
                // Of the views past the top, keeps the one nearest the edge, which is the latest
                // to arrive; of the views below the top, lastView keeps the next one coming up.
                if (stickyView == null || top > topInContent(stickyView) - getScrollY()) {
                    stickyView = view;
                }
            } else {
                if (lastView == null || top < topInContent(lastView) - getScrollY()) {
                    lastView = view;
                }
            }
        }
        if (stickyView != null) {
            // With a 40px sticky view and the next one at 30px, the offset is min(0, 30 - 40) =
            // -10, so the pinned copy moves up 10px; at 60px the offset is 0.
            stickyOffset = (lastView == null) ? 0 :
                    Math.min(0, (topInContent(lastView) - getScrollY()) - stickyView.getHeight());
            if (stickyView != this.stickyView) {
                if (this.stickyView != null) {
                    clearStickyView();
                }
                // The horizontal position is cached only when the pinned view changes.
                stickyLeft = leftInContent(stickyView);
                setStickyView(stickyView);
            }
        } else if (this.stickyView != null) {
            clearStickyView();
        }
    }

    private void refreshSticky() {
        if (stickyView != null) {
            clearStickyView();
        }

        // Rebuilding from scratch after layout drops views that were removed and duplicates added
        // by addView.
        stickyViews.clear();
        collectStickyViews(getChildAt(0));
        updateSticky();

        invalidate();
    }

    private void clearStickyView() {
        stickyView = null;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Each addView overload collects sticky views from the new child, so candidates exist
        // before the first layout.
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        collectStickyViews(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        collectStickyViews(child);
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        if (stickyView != null) {
            canvas.save();
            // Moves the origin to the visible top (scrollY plus padding), shifted by the push-up
            // offset.
            canvas.translate(getPaddingLeft() + stickyLeft, getScrollY() + stickyOffset + getPaddingTop());
            // Starting the clip at -stickyOffset hides the slice pushed above the visible top; for
            // an offset of -10, local y 0 to 10 is cut off.
            canvas.clipRect(0, -stickyOffset, getWidth() - stickyLeft, stickyView.getHeight() + 1);
            // Drawn after the normal content so the copy covers whatever has scrolled under it.
            stickyView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Every gesture starts assuming it is on the sticky copy, then checks below.
            touchingSticky = true;
        }

        if (touchingSticky) {
            touchingSticky = stickyView != null;
            if (touchingSticky) {
                // The hit area is the visible part of the copy: from the top down to height plus
                // offset, and between the view's left and right in content coordinates.
                touchingSticky = event.getY() <= stickyView.getHeight() + stickyOffset
                        && event.getX() >= leftInContent(stickyView)
                        && event.getX() <= rightInContent(stickyView);
            }
        } else if (stickyView == null) {
            touchingSticky = false;
        }

        if (touchingSticky) {
            // Moves the event from the painted copy to where the real view lies (its content top
            // minus scrollY and offset), so the normal dispatch reaches the sticky view.
            event.offsetLocation(0, -1 * ((getScrollY() + stickyOffset) - topInContent(stickyView)));
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout can move or replace tagged views, so the list and the pinned view are rebuilt
        // every time.
        refreshSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each scroll may change which view is pinned and how far it is pushed.
        updateSticky();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchingSticky) {
            // Undoes the shift from dispatchTouchEvent, so scrolling works from the finger's real
            // position.
            event.offsetLocation(0, ((getScrollY() + stickyOffset) - topInContent(stickyView)));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            passTouches = false;
        }
        // 未收到 ACTION_DOWN 时先补发一个，保证手势序列完整
        if (passTouches) {
            // The synthetic DOWN is a copy of the current event's position and is recycled right
            // after use; the reset on UP or CANCEL below arms this check again for the next
            // gesture.
            MotionEvent downEvent = MotionEvent.obtain(event);
            downEvent.setAction(MotionEvent.ACTION_DOWN);
            super.onTouchEvent(downEvent);
            downEvent.recycle();
            passTouches = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            passTouches = true;
        }
        return super.onTouchEvent(event);
    }

}
