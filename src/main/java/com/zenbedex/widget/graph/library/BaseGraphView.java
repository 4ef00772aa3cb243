/*
 * Base Android View for the graphs: it splits the padded view area into three stacked rectangles
 * (main, sub, bottom) and passes touch input to a replaceable GestureCallbacks object.
 * onSizeChanged and setFullScreen recompute the areas through layoutRects, and onDraw hands every
 * frame to the subclass's drawContent. computeScroll turns FlingScroller steps into onScroll or
 * onScale calls on the same callbacks object. Each touch event is copied into lastEvent so
 * renderers can read the latest pointer while drawing, and subclasses supply initAttrs, which runs
 * at the end of construction.
 */
package com.zenbedex.widget.graph.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.widget.graph.library.helper.GestureCallbacks;
import com.zenbedex.widget.graph.library.view.FlingScroller;
import com.zenbedex.widget.graph.library.view.SuperRect;

/**
 * 视图基类
 */
public abstract class BaseGraphView extends View {
    protected final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Padded bounds of the view, set in onSizeChanged; layoutRects lays out mainRect, subRect and
     * bottomRect top to bottom inside it.
     */
    protected RectF contentRect;
    protected SuperRect mainRect;
    protected SuperRect subRect;
    protected SuperRect bottomRect;
    View.OnClickListener clickListener;
    GestureCallbacks graphGestureListener;
    FlingScroller scroller;
    View.OnClickListener doubleClickListener;
    boolean longPressable = true;
    boolean scrollable = false;
    private boolean scalable = false;
    private boolean fullScreen = false;
    /**
     * Share of the content height given to mainRect; it holds the value layoutRects receives, even
     * when layoutRects draws with the 0.4 floor.
     */
    private float topRangePercent = 0.5f;
    /**
     * Private copy of the latest touch event, recycled and replaced on each onTouchEvent call.
     */
    private MotionEvent lastEvent;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public BaseGraphView(Context context) {
        super(context);
        initViews(null);
    }

    private void initViews(AttributeSet attrs) {
        Context context = getContext();

        // A clickable View's super.onTouchEvent consumes ACTION_DOWN, so the rest of each gesture
        // keeps reaching onTouchEvent.
        setClickable(true);

        mainRect = new SuperRect();
        subRect = new SuperRect();
        bottomRect = new SuperRect();
        contentRect = new SuperRect();

        graphGestureListener = new GestureCallbacks();
        scroller = new FlingScroller(context);

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new GestureListener(this));

        // initAttrs runs inside the base constructor, after the rects and default callbacks exist,
        // so a subclass may replace the gesture listener there. It runs before the subclass's own
        // field initializers, which would overwrite any field set here that also has an
        // initializer.
        initAttrs(attrs);
    }

    public int dpToPx(float dp) {
        return DensityUtil.dp2px(dp);
    }

    abstract void initAttrs(AttributeSet attrs);

    /** 图表数据为空 */
    public boolean isDataEmpty() {
        return false;
    }

    abstract void drawContent(Canvas canvas);

    public void abortFling() {
        scroller.abortAnimation();
    }

    @Override
    public void computeScroll() {
        // While the scroller still moves, each step's delta goes to onScroll during a fling and to
        // onScale otherwise, on whichever callbacks object is installed.
        if (scroller.computeScrollOffset()) {
            int delta = scroller.getDeltaX();
            if (scroller.isFlinging()) {
                graphGestureListener.onScroll(delta);
            } else {
                graphGestureListener.onScale(delta);
            }
        }
    }

    public void requestDisallowIntercept(boolean disallow) {
        getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Before any touch arrives, a fresh all-zero event is obtained so callers get an event either
     * way. The stored copy belongs to this view and is recycled on the next touch, so callers
     * should not keep it.
     */
    public MotionEvent getLastMotionEvent() {
        if (lastEvent == null) {
            return MotionEvent.obtain(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        return lastEvent;
    }

    /**
     * Final so every subclass draws through drawContent.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    /**
     * Full screen, 1000 px tall at 0.5: main 500, sub 250, bottom 250. Otherwise, at 0.75: main
     * 750 and sub 250, because the sub share is doubled, which leaves bottomRect with no height.
     * If the sub height is not above subRect's limit plus 2dp, it is raised to that value and main
     * shrinks to make room.
     */
    protected void layoutRects(float topRangePercent) {
        // Stored before the 0.4 floor below is applied, so the field can hold a smaller value than
        // the one used to draw.
        this.topRangePercent = topRangePercent;

        if (topRangePercent < 0.4f) {
            topRangePercent = 0.4f;
        }

        float totalHeight = contentRect.height();
        float mainHeight = totalHeight * topRangePercent;
        float subHeight = (totalHeight - mainHeight) / 2f;
        float bottomLimit = subRect.getLimit() + dpToPx(2);
        if (fullScreen) {
            if (subHeight <= bottomLimit) {
                subHeight = bottomLimit;
                mainHeight = totalHeight - subHeight * 2;
            }
        } else {
            // Outside full screen the sub area takes both halves of the remainder, so main plus
            // sub fill the whole height.
            subHeight = subHeight * 2;
            if (subHeight <= bottomLimit) {
                subHeight = bottomLimit;
                mainHeight = totalHeight - subHeight;
            }
        }

        mainRect.set(contentRect.left, contentRect.top, contentRect.right, contentRect.top + mainHeight);
        subRect.set(contentRect.left, mainRect.bottom, contentRect.right, mainRect.bottom + subHeight);
        // bottomRect starts at subRect's bottom before the gap is taken, so the gap ends up
        // between the two areas.
        bottomRect.set(contentRect.left, subRect.bottom, contentRect.right, contentRect.bottom);

        // leave a 1dp gap below the sub and bottom areas
        int gap = dpToPx(1);
        subRect.bottom -= gap;
        bottomRect.bottom -= gap;
    }

    /**
     * Full screen resets the main share to 0.5, otherwise to 0.75, dropping any share set by
     * dragging or setTopRangePercent.
     */
    public void setFullScreen(boolean fullScreen) {
        this.topRangePercent = fullScreen ? 0.5f : 0.75f;
        this.fullScreen = fullScreen;
        layoutRects(this.topRangePercent);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = w - getPaddingRight();
        int bottom = h - getPaddingBottom();
        // Padding is excluded here, so all three areas lie inside it; layoutRects then reapplies
        // the current main share.
        contentRect.set(left, top, right, bottom);

        layoutRects(topRangePercent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The previous copy is recycled before a new one is taken, so at most one copied event is
        // held.
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = MotionEvent.obtain(event);
        gestureDetector.onTouchEvent(event);
        // The gesture detector sees every event; the scale detector sees them only while
        // setScalable(true) is in effect.
        if (scalable) {
            scaleDetector.onTouchEvent(event);
        }

        // ACTION_MOVE goes to the callbacks' onActionUp, while up, outside and cancel all end the
        // gesture through onTouchEnd; in this method ACTION_DOWN reaches only the detectors.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                graphGestureListener.onActionUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                graphGestureListener.onTouchEnd(event);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setDoubleClickListener(View.OnClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    public void setGraphGestureListener(GestureCallbacks graphGestureListener) {
        // A null argument installs a fresh default GestureCallbacks, so computeScroll and
        // onTouchEvent always have an object to call.
        if (graphGestureListener == null) {
            this.graphGestureListener = new GestureCallbacks();
        } else {
            this.graphGestureListener = graphGestureListener;
        }
    }

    public void setLongPressable(boolean longPressable) {
        this.longPressable = longPressable;
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Stored without calling super, so View's own click handling does not run this listener.
        this.clickListener = clickListener;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setTopRangePercent(float topRangePercent) {
        // Only stores the share; the areas change at the next layoutRects call, such as from
        // onSizeChanged.
        this.topRangePercent = topRangePercent;
    }
}
