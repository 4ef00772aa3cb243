/*
 * Load-more footer for a ListView. The constructor installs the footer and registers this object
 * as the list's scroll listener. When scrolling goes idle or starts a fling with the list away
 * from the top and near the bottom, it shows a progress state and calls onLoadMore once. The
 * loading flag blocks further calls until resetLoading, and showIdleState returns the footer to
 * its hint text and icon. Scroll events are also forwarded to scrollListener when one is set.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedex.R;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    private Context context;
    private View footerView;
    private TextView hintView;
    private boolean loading = false;
    private int emptyTextRes = R.string.show_all_already;
    private String emptyText;
    private int failTextRes = R.string.load_fail;
    private ListView listView;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore = true;
    private AbsListView.OnScrollListener scrollListener;
    private ProgressBar progressBar;
    private int lastPosition = -1;
    private Drawable footerIcon = null;
    private boolean hasFooterIcon = false;
    private boolean useHtml = false;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * A missing or empty adapter counts as top, as does a first child at position 0 whose top is
     * not above the list, so a list that fits on screen never starts a load.
     */
    private boolean isListAtTop() {
        Adapter adapter = this.listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int top = this.listView.getChildCount() > 0 ? this.listView.getChildAt(0).getTop() : 0;
        if (this.listView.getFirstVisiblePosition() == 0 && top >= 0) {
            return true;
        }
        return false;
    }

    private boolean isListAtBottom() {
        Adapter adapter = this.listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // count is the last adapter index, and the check passes from the position before it.
        // Example: 21 adapter entries give count 20, so a last visible position of 19 or 20
        // qualifies; the matching child, clamped to the last child, must then start at or above
        // the list's bottom.
        int count = adapter.getCount() - 1;
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        if (lastVisiblePosition >= count - 1) {
            View lastVisibleChild = this.listView.getChildAt(Math.min(lastVisiblePosition - this.listView.getFirstVisiblePosition(), this.listView.getChildCount() - 1));
            if (lastVisibleChild != null) {
                return lastVisibleChild.getTop() <= this.listView.getBottom();
            }
        }
        return false;
    }

    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    /**
     * emptyTextRes is the string shown when idle. A non-null drawable is shown beside that hint.
     * The footer is added as not selectable.
     */
    public LoadMoreScrollListener(Context context, ListView listView, int emptyTextRes, Drawable drawable, boolean useHtml) {
        this.context = context;
        this.listView = listView;
        this.footerView = LayoutInflater.from(context).inflate(R.layout.pckt_pull_to_load_footer, listView, false);
        this.progressBar = (ProgressBar) this.footerView.findViewById(R.id.pull_to_load_footer_progressbar);
        this.hintView = (TextView) this.footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        // Replaces any scroll listener already set on the list.
        this.listView.setOnScrollListener(this);
        this.listView.addFooterView(this.footerView, null, false);
        this.progressBar.setVisibility(View.GONE);
        this.hintView.setVisibility(View.VISIBLE);
        this.hintView.setText("");
        this.emptyTextRes = emptyTextRes;
        this.useHtml = useHtml;
        this.footerIcon = drawable;
        // Records whether a drawable was given, so the loading and idle states know to clear or
        // set it.
        if (this.footerIcon != null) {
            this.hasFooterIcon = true;
        }
    }

    /**
     * Clears only the flag; the footer keeps its loading look until showIdleState runs.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
            // loading is set before onLoadMore, so repeated idle or fling events, and any made
            // during the callback, do not start a second load.
            if (!isListAtTop() && isListAtBottom() && !this.loading && this.hasMore) {
                this.loading = true;
                this.progressBar.setVisibility(View.VISIBLE);
                this.hintView.setVisibility(View.VISIBLE);
                this.hintView.setText(this.context.getResources().getString(R.string.loading_for_more));
                if (this.hasFooterIcon) {
                    // The icon is hidden while loading and restored by showIdleState.
                    this.hintView.setCompoundDrawables(null, null, null, null);
                }
                if (this.loadMoreListener != null) {
                    this.loadMoreListener.onLoadMore();
                }
            }
        }
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void showIdleState() {
        this.progressBar.setVisibility(View.GONE);
        this.hintView.setVisibility(View.VISIBLE);
        if (this.useHtml) {
            // The HTML path always reads emptyTextRes and ignores emptyText.
            this.hintView.setText(Html.fromHtml(this.context.getResources().getString(this.emptyTextRes)));
        } else {
            String hint = this.emptyText;
            // A non-empty emptyText takes precedence over the resource string.
            if (TextUtils.isEmpty(hint)) {
                hint = this.context.getResources().getString(this.emptyTextRes);
            }
            this.hintView.setText(hint);
        }
        if (this.hasFooterIcon) {
            // The icon goes on the hint's left with 26 px padding; without an icon, all compound
            // drawables are removed.
            this.hintView.setCompoundDrawablesWithIntrinsicBounds(this.footerIcon, null, null, null);
            this.hintView.setCompoundDrawablePadding(26);
            return;
        }
        this.hintView.setCompoundDrawables(null, null, null, null);
    }
}
