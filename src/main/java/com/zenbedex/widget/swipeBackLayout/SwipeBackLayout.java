/*
 * Moves the window's top view under itself and lets ViewDragHelper drag that content horizontally
 * when a touch starts at the left edge. The drag callback stores the position in contentLeft and
 * scrollPercent, which onLayout and drawChild read to place the content and dim the uncovered
 * strip. On release the content settles at its full width or back at 0, with computeScroll driving
 * the slide. Reaching the full width finishes the activity with no transition.
 */
package com.zenbedex.widget.swipeBackLayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an activity's content. Dragging from the left edge slides the content to the right; let
 * go past a third of the width (or with a fling) and the activity finishes, else it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width past which a slow release closes; on a 1080 px view that means more
     * than 324 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    /** Told of edge drags; override what is needed. */
    public abstract static class SwipeBackCallback {
        /** A drag began at the given edge (ViewDragHelper.EDGE_LEFT). */
        public void onEdgeTouch(int edgeFlag) {
        }
    }

    /**
     * Set up to capture only drags that start at the left edge.
     */
    private final ViewDragHelper dragHelper;
    private final List<SwipeBackCallback> callbacks = new ArrayList<>();
    private Activity activity;
    private View content;
    private boolean enableGesture = true;
    /**
     * The content's left edge in pixels, kept so that a layout pass mid-drag does not snap the
     * content back to 0.
     */
    private int contentLeft;
    /**
     * contentLeft divided by width: 0 when in place, 1 when fully slid off.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // Flings slower than 400 dp per second count as no fling; at density 3 that is 1200 px/s.
        dragHelper.setMinVelocity(getResources().getDisplayMetrics().density * 400);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeBackCallback callback) {
        callbacks.add(callback);
    }

    /** Moves the window's content into this layout, and this layout into the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Reads the theme's window background so that the moved content keeps it even when the
        // window itself is see-through.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is taken as the whole window content; it is removed from decor
        // before addView because a view can have only one parent.
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        // This layout then sits in decor in place of the old content, which it now holds.
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        try {
            // Exceptions of this type from the drag helper end in no interception instead of
            // propagating.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || content == null) {
            return false;
        }
        // Every event goes to the drag helper and is claimed, so the helper sees the whole
        // gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (content != null) {
            // Places the content at contentLeft rather than 0, so a layout pass during a drag
            // keeps the dragged position.
            content.layout(contentLeft, 0, contentLeft + content.getMeasuredWidth(), content.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // While settling returns true, another frame is requested, which calls computeScroll again
        // until the slide ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Dims only while a drag or settle is running and the content is off its start.
        if (child == content && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // the uncovered strip left of the content is dimmed, less as the content slides away
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            // Alpha falls from 0x99 toward 0: at scrollPercent 0.5 it is (int)(153*0.5) = 76.
            canvas.drawARGB((int) (0x99 * (1 - scrollPercent)), 0, 0, 0);
            canvas.restore();
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View view, int pointerId) {
            // Only the content can be captured, and only by a pointer that touched the left edge.
            return view == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            for (SwipeBackCallback callback : callbacks) {
                callback.onEdgeTouch(edgeFlags);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range lets the helper treat the content as draggable sideways.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between 0 and its width, so it cannot move left of its place.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
            invalidate();
            // The activity finishes once the content reaches full width, whether dragged or
            // settled there; the isFinishing check keeps it from finishing twice.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling closes, a leftward fling returns, and with no speed the
            // threshold decides. Example: width 1000, released at 350 with no speed gives 0.35 >
            // 0.3, so it settles at 1000.
            boolean close = xvel > 0 || (xvel == 0 && scrollPercent > FINISH_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? width : 0, 0);
            // invalidate starts the computeScroll loop that moves the content.
            invalidate();
        }
    }
}
