/*
 * Shows the main business breakdown for one reporting date as a list of currency headers and
 * category rows, and can fetch that breakdown itself. The constructor renders the data it is
 * given. If that data was empty, refresh or the error view's retry starts loadData. loadData
 * requests the breakdown through MainBusinessHelper and shows a spinner while waiting. It then
 * reports the result to the BusinessLoadListener under the key MainBusinessHelper.formatKey builds
 * from the request parameters, and renders it or shows an empty or error state. Once any category
 * has been shown, hasData stays true and later refresh calls do nothing.
 */
package com.zenbedex.ui.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.adapter2.BusinessCompositionBinder;
import com.zenbedex.ui.market.adapter2.BusinessCompositionTitleBinder;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.viewmodel.CurrencyItem;
import com.zenbedex.ui.market.viewmodel.DateValue;
import com.zenbedex.ui.market.viewmodel.YearBusinessItem;
import com.zenbedex.widget.graph.library.view.SpinnerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("ViewConstructor")
public class BusinessCompositionDetailLayout extends LinearLayout {

    /**
     * Receives every successfully fetched item, together with the key formatted from the request
     * parameters.
     */
    public interface BusinessLoadListener {

        void onLoaded(String requestKey, YearBusinessItem item);

    }

    private ConstraintLayout contentLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter; fillItems clears and refills this same instance, so
     * the adapter sees the new entries.
     */
    private List<Object> items;

    private SpinnerView loadingView;
    private PlaceholderViewSwitcher statusHelper;
    private Disposable disposable;

    private String stockCode;
    private String marketCode;
    private DateValue requestParams;

    /**
     * Set once any category has been rendered; nothing in this class clears it.
     */
    private boolean hasData = false;
    private BusinessLoadListener loadListener;

    public BusinessCompositionDetailLayout(Context context, String stockCode, String marketCode, DateValue params, YearBusinessItem item, BusinessLoadListener listener) {
        super(context);

        View root = LayoutInflater.from(context).inflate(R.layout.layout_main_business_composition_detail_item, this, false);
        addView(root);

        this.stockCode = stockCode;
        this.marketCode = marketCode;
        this.requestParams = params;
        this.loadListener = listener;

        // initViews must run before fillItems, because it creates the adapter and the item list
        // that fillItems writes to.
        initViews();

        fillItems(item);
    }

    private void fillItems(YearBusinessItem item) {
        items.clear();

        if (item != null) {
            List<BusinessCategory> mainBusinessItemList = item.getMainBusinessItemList();
            // A non-null item must carry a non-null category list, since its size is read before
            // any check.
            int listSize = mainBusinessItemList.size();
            if (!mainBusinessItemList.isEmpty()) {
                hasData = true;
            }
            for (int i = 0; i < listSize; i++) {
                BusinessCategory itemItemParent = mainBusinessItemList.get(i);
                int order = itemItemParent.getOrder();
                String currency = itemItemParent.getCurrency();
                // Only the first category's header shows the currency label, and later ones get an
                // empty title; three categories produce six entries: a labelled header and its
                // category, then two blank-header and category pairs.
                if (i == 0) {
                    items.add(new CurrencyItem(getResources().getString(R.string.currency, currency), order));
                } else {
                    items.add(new CurrencyItem("", order));
                }
                items.add(new BusinessCategory(currency, order, itemItemParent.getMainBusinessItemContentList()));
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void hideLoading() {
        if (loadingView != null) {
            contentLayout.removeView(loadingView);
        }
    }

    private void initViews() {
        contentLayout = findViewById(R.id.cl_content);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        adapter = new MultiTypeAdapter();
        items = new ArrayList<>();
        adapter.register(CurrencyItem.class, new BusinessCompositionTitleBinder());
        adapter.register(BusinessCategory.class, new BusinessCompositionBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        statusHelper = new PlaceholderViewSwitcher();
        statusHelper.setRetryListener(view -> {
            loadData();
        });
    }

    private void loadData() {
        // Disposing any earlier subscription first keeps an older response from filling the list
        // after a newer request starts.
        cancelRequest();
        showLoading();

        disposable = MainBusinessHelper.requestMainBusiness(stockCode, marketCode, requestParams.getDate(), requestParams.getValue())
                .subscribe(item -> {
                    hideLoading();

                    LoggerFacade.info("get mainBusiness info successfully");
                    // Content is restored before the listener and rendering run, so a previous
                    // error placeholder is cleared even when the new result turns out empty.
                    statusHelper.restoreContent();
                    if (loadListener != null) {
                        loadListener.onLoaded(MainBusinessHelper.formatKey(requestParams), item);
                    }

                    // The empty state appears only if nothing was ever rendered and the new result
                    // is empty; if data was already shown, an empty result still goes through
                    // fillItems and clears the list.
                    if (!hasData && item.getMainBusinessItemList().isEmpty()) {
                        showEmpty();
                    } else {
                        fillItems(item);
                    }
                }, t -> {
                    LoggerFacade.error("get mainBusiness info error" + t);
                    hideLoading();

                    // A failure after data has been shown keeps the existing rows and shows no
                    // error.
                    if (!hasData) {
                        statusHelper.showErrorWithToast(contentLayout, false, false);
                    }
                });
    }

    private void showEmpty() {
        String tips = getResources().getString(R.string.empty_result);
        TextView textView = findViewById(R.id.tv_empty_or_failed);
        textView.setVisibility(View.VISIBLE);
        textView.setText(tips);

        // The padding is in pixels.
        textView.setCompoundDrawablePadding(18);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    private void showLoading() {
        // One SpinnerView is created lazily and reused, and it is added only when it has no
        // parent, so repeated loads never add it twice; hideLoading removes it again.
        if (loadingView == null) {
            loadingView = new SpinnerView(getContext());
        }

        if (loadingView.getParent() == null) {
            contentLayout.addView(loadingView);
        }
    }

    /**
     * Does nothing when no request is pending or the last one has already been disposed.
     */
    public void cancelRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void refresh() {
        if (!hasData) {
            loadData();
        }
    }
}
