/*
 * Shows a paged list of trade records in a RecyclerView, with a footer that shows either a spinner
 * or an end text. onPageLoaded replaces the list with a page. After that, scrolling triggers
 * LoadMoreCallback, which calls requestMore to fetch the records after lastId on an IO thread and
 * deliver them on the main thread to onDetailsLoaded. That method converts them to LevelItem rows,
 * appends them through appendPage, which advances lastId, and toggles the footer and scroll
 * listener: showLoading re-arms load-more and showEmpty disables it.
 */
package com.zenbedex.widget.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.TradeDetailMoreResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.ui.market.contract.SymbolClickListener;
import com.zenbedex.widget.graph.layout.GraphInfoListLayout;
import com.zenbedex.widget.list.BindableViewHolder;
import com.zenbedex.widget.list.EndlessScrollListener;
import com.zenbedex.widget.list.HeaderFooterAdapter;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailAdapter extends HeaderFooterAdapter<GraphInfoListLayout.LevelItem> {

    private final RecyclerView recyclerView;

    /**
     * Set by onPageLoaded and passed to item view holders when they are created, so holders made
     * earlier keep the earlier value.
     */
    private boolean hasMore;

    private boolean showDirection;

    private String code;

    private String market;

    /**
     * Paging cursor sent with each request; it holds the rank of the last item appended and starts
     * at -1.
     */
    private Integer lastId = -1;

    private TextView emptyText;

    private ProgressBar progressBar;

    private View footerView;

    private SymbolClickListener navigator;

    /**
     * Only the latest request is kept, so cancelRequest can dispose just that one.
     */
    private Disposable request;

    /**
     * Controls the scroll listener. addLoadMoreListener sets it, and showLoading and showEmpty use
     * it to enable or disable further loads.
     */
    private EndlessScrollListener.LoadStateController loadState;

    public interface RetryCallback {
        void onRetry();
    }

    public TradeDetailAdapter(RecyclerView view, boolean showDirection, String code, String market,
            SymbolClickListener navigator) {
        recyclerView = view;
        this.showDirection = showDirection;
        this.code = code;
        this.market = market;
        this.navigator = navigator;
        // The footer starts hidden. Registering the listener here means later addLoadMoreListener
        // calls do nothing once loadState is set.
        addFooterView(createFooter());
        addLoadMoreListener(this::requestMore);
    }

    /**
     * A batch of under 100 records is taken as the end: it shows the end text and disables
     * load-more. A batch of 100 or more shows the spinner and re-enables loading. Null or empty
     * batches also end loading.
     */
    private void onDetailsLoaded(List<TradeDetailMoreResp> bean) {
        if (bean != null && !bean.isEmpty()) {
            if (bean.size() < 100)
                showEmpty();
            else
                showLoading();
            List<GraphInfoListLayout.LevelItem> infoItems = new ArrayList<>();

            for (TradeDetailMoreResp item : bean) {
                // rank, price and volume are reused for the record id, trade direction and type,
                // matching DetailHelper.toTradeInfos.
                GraphInfoListLayout.LevelItem infoItem = new GraphInfoListLayout.LevelItem(item.getTime(), item.getPrice(), item.getAmount(), DetailHelper.resolveColor(item.getColorType()), DetailHelper.resolveColor(0));
                infoItem.rank = item.getId();
                infoItem.price = item.getTradeDirection();
                infoItem.volume = item.getType();
                infoItems.add(infoItem);
            }
            appendPage(infoItems);
        } else {
            showEmpty();
        }
    }

    /**
     * Uses the rank of the last item in list order as the next cursor; a null or empty list leaves
     * the cursor as it is.
     */
    private void updateLastId(List<GraphInfoListLayout.LevelItem> items) {
        if (items != null && !items.isEmpty())
            lastId = items.get(items.size() - 1).rank;
    }

    private View createFooter() {
        footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.trade_detail_footer_loading, recyclerView, false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        emptyText = (TextView) footerView.findViewById(com.syvotec.ocrdemo.R.id.text);
        footerView.setVisibility(View.GONE);
        return footerView;
    }

    /**
     * Responses that report failure are turned into ActionException so they reach the error
     * handler. That handler logs the error and shows the end state, just as an empty result does.
     */
    private void requestMore() {
        request = ProviderHolder.INSTANCE.getMarketProvider().getTradeDetails(code, market, lastId, null).map(data -> {
            if (!data.isSuccess()) {
                throw new ActionException(data.code, data.error);
            }
            return data.entity;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onDetailsLoaded, e -> {
            LoggerFacade.verbose("more transaction details error : %s", e);
            this.showEmpty();
        });
    }

    /**
     * setLoading(false) ends the current load, and setEnabled(true) lets the listener fire again
     * for the next page.
     */
    private void showLoading() {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        if (this.loadState != null) {
            this.loadState.setLoading(false);
            this.loadState.setEnabled(true);
        }
    }

    private void showEmpty() {
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        if (loadState != null) {
            loadState.setLoading(false);
            loadState.setEnabled(false);
        }
    }

    /**
     * Registers at most one listener: once loadState is set, later calls return without using
     * their callback.
     */
    public void addLoadMoreListener(RetryCallback callback) {
        if (loadState == null) {
            EndlessScrollListener listener = new LoadMoreCallback(this, callback);
            loadState = listener.getStateController();
            recyclerView.addOnScrollListener(listener);
        }
    }

    @Override
    public BindableViewHolder<GraphInfoListLayout.LevelItem> createItemViewHolder(ViewGroup parent,
            int layoutType) {
        return new GraphInfoViewHolder(parent, hasMore, code, showDirection, navigator);
    }

    public void onPageLoaded(List<GraphInfoListLayout.LevelItem> data) {
        // A page of exactly 10 counts as having more; the footer is then removed and lastId is
        // left unchanged. Any other page moves lastId to its last rank and keeps the footer.
        hasMore = data != null && data.size() == 10;
        if (hasMore)
            removeFooterView(footerView);
        else
            updateLastId(data);
        replaceData(data);
    }

    public void cancelRequest() {
        if (request != null && !request.isDisposed())
            request.dispose();
    }

    /**
     * Removes only the first item whose rank equals dealId. A list that is not set is ignored.
     */
    public void removeDeal(int dealId) {
        if (items == null)
            return;
        int size = items.size();
        // Breaking right after the removal keeps the cached size and later indexes from going
        // stale after the shift.
        for (int index = 0; index < size; index++) {
            if (items.get(index).rank == dealId) {
                removeItemAt(index);
                break;
            }
        }
    }

    public void appendPage(List<GraphInfoListLayout.LevelItem> items) {
        if (items != null && !items.isEmpty()) {
            updateLastId(items);
            addItems(false, items);
        }
    }

    /**
     * Inserts at the top. The follow-up scrollToPosition(0) runs only when the list cannot scroll
     * further up.
     */
    public void addTopItem(GraphInfoListLayout.LevelItem item) {
        addItem(true, item);
        // canScrollVertically(-1) is false only at the top, so a reader who has scrolled down
        // keeps their place.
        if (!recyclerView.canScrollVertically(-1))
            recyclerView.scrollToPosition(0);
    }
}
