/*
 * Adds an optional loading footer to HeaderFooterAdapter and drives it from paging calls. The
 * footer's progress bar and text exist only when built through the two-argument constructor with
 * loading true. Without them every show and hide method returns early and setLoadListener throws.
 * setLoadListener installs a FooterStateListener on the RecyclerView and keeps its state
 * controller, which the show methods enable, disable or mark as loading.
 */
package com.zenbedex.ui.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.widget.list.EndlessScrollListener;
import com.zenbedex.widget.list.HeaderFooterAdapter;

public abstract class LoadMoreAdapter<DATA> extends HeaderFooterAdapter<DATA> {

    public final RecyclerView recyclerView;

    private ProgressBar progressBar;
    private TextView loadingText;
    private EndlessScrollListener.LoadStateController footerState;
    /**
     * Posted with a 500 ms delay by showNoMore. showLoading removes it, so a new load is not
     * overwritten by a stale no-more message.
     */
    private final Runnable noMoreTask = () -> {
        progressBar.setVisibility(View.GONE);
        loadingText.setText(getNoMoreTextResId());
    };

    public LoadMoreAdapter(RecyclerView recyclerView) {
        this(recyclerView, true);
    }

    public void showLoading(boolean userInvoke) {
        if (progressBar == null) {
            return;
        }
        progressBar.removeCallbacks(noMoreTask);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(R.string.is_loading);
        if (footerState != null) {
            footerState.setLoading(userInvoke);
            footerState.setEnabled(true);
        }
    }

    public void hideLoading() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        loadingText.setText("");
    }

    public void showEnd() {
        hideLoading();
        if (footerState != null) {
            footerState.setLoading(false);
            footerState.setEnabled(true);
        }
    }

    public void showNoMore() {
        if (progressBar == null) {
            return;
        }
        // The no-more text appears only after the delay, while the controller is disabled at once.
        progressBar.postDelayed(noMoreTask, 500);
        if (footerState != null) {
            footerState.setLoading(false);
            footerState.setEnabled(false);
        }
    }

    public LoadMoreAdapter(RecyclerView recyclerView, boolean loading) {
        this.recyclerView = recyclerView;
        if (loading) {
            View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.frame_info_essence_footer_loading, recyclerView, false);
            progressBar = inflate.findViewById(R.id.progress_bar);
            loadingText = inflate.findViewById(com.syvotec.ocrdemo.R.id.text);
            addFooterView(inflate);
        }
    }

    public void setLoadListener(OnLoadMoreListener listener) {
        setLoadListener(listener, false);
    }

    public void setLoadListener(OnLoadMoreListener listener, boolean hasLocalData) {
        if (progressBar == null) {
            throw new IllegalStateException("you haven't enable footer loading feature!");
        }
        // Only the first call installs a scroll listener; later calls, even with a different
        // listener, change nothing.
        if (footerState == null) {
            FooterStateListener scrollListener = new FooterStateListener(this, hasLocalData, listener);
            footerState = scrollListener.getStateController();
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Text resource shown by the delayed no-more task; CollectedInfoAdapter overrides it.
     */
    protected int getNoMoreTextResId() {
        return R.string.no_more_data;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
