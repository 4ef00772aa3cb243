/*
 * Lays out a header just above the content and shifts both down by offset, which drags and
 * animations change through moveTo. Touches are taken over only while canPull holds: enabled, not
 * refreshing, and the content cannot scroll up. The content then moves at half the finger's speed.
 * Letting go at or past the header's height calls startRefresh, which holds the header open and
 * notifies the listeners. finishRefresh later shows the outcome, stores the time on success and
 * slides the header back after half a second.
 */
package com.zenbedex.widget.pullRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbedex.R;

/**
 * Holds one content view and a header above it. Pulling the content down past the header's height
 * and letting go starts a refresh: the header stays in view showing that it refreshes until
 * finishRefresh or refreshComplete is called. The header also shows when the page last refreshed,
 * kept per page under the class name given to setLastUpdateTimeRelateObject.
 */
public class PullToRefreshLayout extends ViewGroup implements PullRefreshCallback {

    /** Says whether the content can still scroll up, in which case a pull scrolls it instead. */
    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(PullToRefreshLayout parent, @Nullable View child);
    }

    /**
     * Content moves half as far as the finger: 100 px of drag adds 50 to offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long RESULT_SHOW_MS = 500;

    /**
     * Added in the constructor, so it is the first child; the first child added after it becomes
     * content.
     */
    private final TextView headerView;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    /**
     * Distance in pixels that the content is pushed down; 0 hides the header above the top edge,
     * and headerHeight shows it fully.
     */
    private int offset;
    private boolean refreshing;
    private boolean refreshEnabled = true;
    /**
     * Set once a downward move passes touchSlop; intercept and touch handling share it, so either
     * can start the drag.
     */
    private boolean dragging;
    private float downY;
    private float lastY;
    private ValueAnimator animator;
    private OnRefreshListener refreshListener;
    private PullRefreshListener pullRefreshListener;
    private OnChildScrollUpCallback childScrollUpCallback;
    /**
     * Null until setLastUpdateTimeRelateObject runs; without it no time is saved.
     */
    private String lastUpdateKey;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.ptr_header_height);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(getResources().getColor(R.color.ptr_header_text, null));
        headerView.setText(R.string.ptr_pull_down);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Only the first non-header child becomes content; later children are added but neither
        // measured nor laid out by this layout.
        if (child != headerView && content == null) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this layout's own size; children get exact sizes, the header full
        // width by headerHeight and the content the whole padded area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        // The header's bottom edge sits at the content's top, so with offset 0 it lies just above
        // the padded area.
        headerView.layout(left, top - headerHeight, left + headerView.getMeasuredWidth(), top);
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    private boolean canChildScrollUp() {
        if (childScrollUpCallback != null) {
            // A set callback replaces the default check entirely.
            return childScrollUpCallback.canChildScrollUp(this, content);
        }
        // canScrollVertically(-1) is true while the content can still scroll toward its top.
        return content != null && content.canScrollVertically(-1);
    }

    private boolean canPull() {
        return isEnabled() && refreshEnabled && !refreshing && content != null && !canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pulling is not allowed, every touch passes on to the content.
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond touchSlop starts a drag; lastY is reset here so the
                // header does not jump by the slop distance.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            // UP, CANCEL and other actions end any drag and stop interception.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming ACTION_DOWN keeps the following moves coming here when no child took
                // the touch.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Before a drag starts, the gesture stays claimed only while pulling is
                    // allowed; passing touchSlop starts the drag here, as in intercept.
                    if (!canPull() || ev.getY() - downY <= touchSlop) {
                        return canPull();
                    }
                    dragging = true;
                    lastY = ev.getY();
                }
                // Offset never goes below 0. Example: offset 100 and a finger move of 30 px up
                // give 100 + (int)(-15) = 85.
                moveTo(Math.max(0, offset + (int) ((ev.getY() - lastY) * DRAG_RATE)));
                lastY = ev.getY();
                // The label tells whether letting go now would refresh.
                headerView.setText(offset >= headerHeight ? R.string.ptr_release : R.string.ptr_pull_down);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled gesture never refreshes, even past the threshold; it springs
                    // back.
                    if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                    return true;
                }
                return false;
            default:
                // Other actions, such as a second pointer, stay claimed only during a drag.
                return dragging;
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // requestLayout makes onLayout place the header and content at the new offset.
        requestLayout();
    }

    private void animateTo(int target) {
        // A running animation is cancelled so that two never fight over offset.
        if (animator != null) {
            animator.cancel();
        }
        // Runs for 200 ms from the current offset, so it can start from any drag position.
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void showRefreshing() {
        refreshing = true;
        headerView.setText(R.string.ptr_refreshing);
        // Settles at exactly the header's height, whether a drag let go past it or the refresh was
        // started in code at offset 0.
        animateTo(headerHeight);
    }

    /** Shows the refreshing header and tells the listener, as a pull does. */
    public void startRefresh() {
        // A second start during a refresh notifies no one.
        if (refreshing) {
            return;
        }
        showRefreshing();
        // If both listener kinds are set, both are called, the OnRefreshListener first.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    public void autoRefresh() {
        startRefresh();
    }

    /** Shows or hides the refreshing header without telling the listener. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Only the state and header change here; no listener is called.
            if (!this.refreshing) {
                showRefreshing();
            }
        } else if (this.refreshing) {
            // Ends without the result message or saved time that finishRefresh gives.
            this.refreshing = false;
            animateTo(0);
        }
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends a refresh: the header shows the outcome for a moment, then slides away. */
    @Override
    public void finishRefresh(boolean success) {
        // Ignored when no refresh runs, so a second call, or one after setRefreshing(false), does
        // nothing.
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (success) {
            saveLastUpdateTime();
        }
        headerView.setText(success ? R.string.ptr_refresh_succeeded : R.string.ptr_refresh_failed);
        // After 500 ms the header slides away, unless a new refresh has started in the meantime
        // and would otherwise be hidden.
        postDelayed(() -> {
            if (!refreshing) {
                animateTo(0);
            }
        }, RESULT_SHOW_MS);
    }

    public void refreshComplete(boolean success) {
        finishRefresh(success);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshListener(PullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        childScrollUpCallback = callback;
    }

    /** The header's last-update time is kept under this object's class name. */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is a class name, so every instance of one class shares a time; a missing key
        // reads as 0 and leaves the pull text in place.
        lastUpdateKey = object.getClass().getName();
        long time = preferences().getLong(lastUpdateKey, 0);
        if (time > 0) {
            // Shown only here; a later drag or refresh replaces the text, and it is not updated
            // after a save.
            headerView.setText(getContext().getString(R.string.ptr_last_update,
                    DateFormat.format("MM-dd HH:mm", time)));
        }
    }

    private void saveLastUpdateTime() {
        if (lastUpdateKey != null) {
            preferences().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
    }

    private SharedPreferences preferences() {
        // One preferences file serves every layout, with class names as keys.
        return getContext().getSharedPreferences("pull_to_refresh_last_update", Context.MODE_PRIVATE);
    }
}
