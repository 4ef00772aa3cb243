/*
 * A FrameLayout that overlays one of three state views, loading, empty or failed, by adding it as
 * a child and removing the others. Loading and empty switch at once. The failed view is shown or
 * removed by messages posted to a handler with a 200 ms delay, so a show and a hide issued close
 * together cancel out. isFailedOrPending counts those queued messages, and both delayed methods
 * rely on its answer. Only the failed view is inflated at construction; the empty and loading
 * views must be set before their show methods can attach anything.
 */
package cn.belnorex.ui.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.DeviceUtil;

import java.util.concurrent.atomic.AtomicLong;

public class FailedLoadingEmptyLayout extends FrameLayout {

    /**
     * Static, so one listener serves every instance and the last setOnUnConnectedListener call
     * wins; while null, offline reload clicks are only logged.
     */
    private static OnUnConnectedListener unConnectedListener;

    /**
     * Created in initAttributes without a Looper argument, so StateHandlerCallback runs on the
     * looper of the thread that constructed the view.
     */
    private Handler handler;

    private View failedView = null;
    /**
     * Stays null until the caller sets it; the add and remove helpers skip null, so the matching
     * show method then only hides the other views.
     */
    private View emptyView = null;
    private View loadingView = null;

    public FailedLoadingEmptyLayout(Context context) {
        this(context, null);
    }

    /**
     * unConnectedListener 是 global 的，所有 layout 共用。
     */
    public static void setOnUnConnectedListener(OnUnConnectedListener listener) {
        unConnectedListener = listener;
    }

    public void hideLoading() {
        removeViewIfPresent(loadingView);
    }

    /**
     * True when the failed view is attached and no removal is queued, or when a show is queued.
     * For example, an attached view with a pending REMOVE message gives false, because that view
     * is already on its way out.
     */
    public boolean isFailedOrPending() {
        return (indexOfChild(failedView) >= 0 && !handler.hasMessages(HANDLE_WHAT_REMOVE_FAILED))
                || handler.hasMessages(HANDLE_WHAT_SHOW_FAILED);
    }

    public boolean isLoadingShown() {
        return indexOfChild(loadingView) >= 0;
    }

    /**
     * Only removes and adds views; delayed messages stay queued, so a show queued by
     * showFailedDelayed still puts the failed view over the empty view when it fires.
     */
    public void showEmpty() {
        removeViewIfPresent(failedView);
        removeViewIfPresent(loadingView);
        addViewIfAbsent(emptyView);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getFailedView() {
        return failedView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    /**
     * Cancels a pending removal first, then returns if the failed view is already up or queued, so
     * repeated calls do not restart the delay. Example: calling hideFailedDelayed and then this
     * within 200 ms drops the removal, and the attached view simply stays.
     */
    public void showFailedDelayed() {
        handler.removeMessages(HANDLE_WHAT_REMOVE_FAILED);
        if (isFailedOrPending()) return;
        handler.sendEmptyMessageDelayed(HANDLE_WHAT_SHOW_FAILED, DEFAULT_DELAY_MILLIS);
    }

    public void showLoading() {
        removeViewIfPresent(failedView);
        removeViewIfPresent(emptyView);
        addViewIfAbsent(loadingView);
    }

    /**
     * Inflating with attachToRoot false gives the view layout params from this parent without
     * adding it; it appears on the next showEmpty.
     */
    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(getContext())
                .inflate(layoutResId, this, false));
    }

    public void setFailedView(int layoutResId) {
        setFailedView(LayoutInflater.from(getContext())
                .inflate(layoutResId, this, false));
    }

    public void setLoadingView(int layoutResId) {
        setLoadingView(LayoutInflater.from(getContext())
                .inflate(layoutResId, this, false));
    }

    /**
     * 这个方法会将 failedView 中 id 为
     * {@code R.id.failed_or_empty_layout_failed_reload_view} 的重试按钮点击事件绑定到参数上。
     */
    public void setOnFailedReloadListener(OnFailedReloadListener listener) {
        // The current failed view must contain this id. After setFailedView replaces the layout,
        // the listener has to be bound again.
        bindReloadButton(R.id.failed_or_empty_layout_failed_reload_view, listener);
    }

    public FailedLoadingEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Mirror of showFailedDelayed: it drops a queued show, returns when nothing is shown or
     * pending, and otherwise queues the removal 200 ms ahead.
     */
    public void hideFailedDelayed() {
        handler.removeMessages(HANDLE_WHAT_SHOW_FAILED);
        if (!isFailedOrPending()) return;
        handler.sendEmptyMessageDelayed(HANDLE_WHAT_REMOVE_FAILED, DEFAULT_DELAY_MILLIS);
    }

    public FailedLoadingEmptyLayout(Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the failed layout from the uiCoreFailedLayout attribute, falls back to the
        // library's default layout, and recycles the array before any inflation.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FailedOrEmptyFrameLayout
        );
        int failedLayoutId = typedArray.getResourceId(
                R.styleable.FailedOrEmptyFrameLayout_uiCoreFailedLayout,
                R.layout.ui_core_widget_failed_layout_with_text_top
        );
        typedArray.recycle();
        handler = new Handler(new StateHandlerCallback());
        setFailedView(failedLayoutId);
    }

    /**
     * The index check keeps addView away from a view that is already a child, which would throw.
     * New children go last, so FrameLayout draws them above the content.
     */
    private void addViewIfAbsent(View view) {
        if (view != null && indexOfChild(view) == -1) {
            addView(view);
        }
    }

    /**
     * Detaches the previous view if it was showing but does not attach the new one. Making it
     * clickable keeps touches on the overlay from reaching the views underneath.
     */
    public void setEmptyView(View emptyView) {
        if (this.emptyView != null) {
            removeView(this.emptyView);
        }
        this.emptyView = emptyView;
        this.emptyView.setClickable(true);
    }

    public void setFailedView(View failedView) {
        if (this.failedView != null) {
            removeView(this.failedView);
        }
        this.failedView = failedView;
        this.failedView.setClickable(true);
    }

    public void setLoadingView(View loadingView) {
        if (this.loadingView != null) {
            removeView(this.loadingView);
        }
        this.loadingView = loadingView;
        this.loadingView.setClickable(true);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FailedLoadingEmptyLayout(Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * 将 failedView 中 id 为 {@code reloadButtonId} 的子 view 的点击事件绑定到 listener 上。
     * 点击间隔过短时忽略；未联网时通知 unConnectedListener 而不回调 listener。
     */
    public void bindReloadButton(int reloadButtonId, OnFailedReloadListener listener) {
        // The mark starts at bind time, so clicks in the first second are ignored too. Example:
        // bound at uptime 5000, a click at 5600 gives 600 < 1000 and is dropped; a click at 6200
        // passes and moves the mark.
        AtomicLong lastClickTime = new AtomicLong(SystemClock.uptimeMillis());
        failedView.findViewById(reloadButtonId).setOnClickListener(v -> {
            long uptimeMillis = SystemClock.uptimeMillis();
            if (uptimeMillis - lastClickTime.get() < RELOAD_CLICK_INTERVAL_MILLIS) return;
            lastClickTime.set(uptimeMillis);
            // The throttle mark is already updated at this point, so an offline click also blocks
            // retries for a second.
            if (!DeviceUtil.isNetworkConnected(getContext())) {
                if (unConnectedListener != null) {
                    unConnectedListener.onUnConnected(getContext());
                } else {
                    LoggerFacade.debug("sOnUnConnectedListener 未初始化");
                }
                return;
            }
            // Removal is queued before the callback, so a listener that fails at once and calls
            // showFailedDelayed cancels it, and the failed view never blinks.
            hideFailedDelayed();
            listener.onReload();
        });
    }

    private void removeViewIfPresent(View view) {
        if (view != null) {
            removeView(view);
        }
    }

    /**
     * Applies the delayed transitions on the handler's thread; returning false for other codes
     * lets Handler fall back to its own handleMessage.
     */
    private class StateHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case HANDLE_WHAT_SHOW_FAILED:
                removeViewIfPresent(emptyView);
                removeViewIfPresent(loadingView);
                addViewIfAbsent(failedView);
                return true;
            case HANDLE_WHAT_REMOVE_FAILED:
                removeViewIfPresent(failedView);
                return true;
            default:
                return false;
            }
        }

    }

    private static final int HANDLE_WHAT_SHOW_FAILED = 0x010;
    private static final int HANDLE_WHAT_REMOVE_FAILED = 0x011;

    private static final int DEFAULT_DELAY_MILLIS = 200;

    /**
     * Minimum gap in milliseconds between accepted reload clicks.
     */
    private static final long RELOAD_CLICK_INTERVAL_MILLIS = 1000L;

    public interface OnFailedReloadListener {
        void onReload();
    }

    public interface OnUnConnectedListener {
        /**
         * 系统未联网通知。
         */
        void onUnConnected(Context context);
    }

}
