/*
 * Shows one new-stock tab as a list: type 1 fetches a listing through the shared
 * StockCalendarListingCache into a StockListingAdapter, and any other type fetches a calendar for
 * marketId into a NewStockCalendarAdapter. The constructor attaches the adapter that matches type.
 * onShow starts the first load only once; after that, refresh and the placeholder's retry button
 * reload. Each load disposes the previous subscription, so only the newest request updates the
 * views, and onDestroy disposes the last one. Results switch the screen between the list with its
 * footer and the empty layout, and each outcome is reported back to the cache through
 * notifySuccess or notifyError.
 */
package com.zenbedex.ui.market.newstock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.http.model.market.StockListingResp;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.NewStockCalendarAdapter;
import com.zenbedex.ui.market.adapter.StockListingAdapter;
import com.zenbedex.ui.market.finance.StockCalendarListingCache;
import com.zenbedex.ui.protocol.SimpleTextActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class NewStockView extends BaseFrame {
    private Disposable disposable;
    /**
     * Chooses the data source: 1 means listing, and any other value means calendar. It also
     * decides which adapter is attached and which calendar section is requested.
     */
    private int type;
    private String marketId;

    private View footerView;
    private ListView listView;

    private View emptyLayout;
    private NewStockCalendarAdapter calendarAdapter;
    private StockListingAdapter listingAdapter;
    private TextView disclaimerView;
    private TextView tipView;

    private PlaceholderViewSwitcher loadingHelper = new PlaceholderViewSwitcher();
    /**
     * Set on the first onShow, so that showing the tab again does not reload; later loads come
     * only from refresh or the retry listener.
     */
    private boolean loaded = false;
    private StockCalendarListingCache presenter;

    public NewStockView(Context ctx, String tabName, StockCalendarListingCache presenter, int type, String marketId) {
        super(new NewStockListFrameLayout(ctx, ctx), tabName);
        this.presenter = presenter;
        this.type = type;
        this.marketId = marketId;
        footerView = View.inflate(ctx, R.layout.layout_new_stock_foot, null);
        listView = (ListView) findViewById(R.id.list_view);
        emptyLayout = findViewById(R.id.no_stock_layout);
        calendarAdapter = new NewStockCalendarAdapter(ctx);
        listingAdapter = new StockListingAdapter();

        // footer
        listView.addFooterView(footerView);
        disclaimerView = footerView.findViewById(R.id.tv_disclaimer);
        tipView = footerView.findViewById(R.id.tip);
        // The footer (disclaimer and delay tip) stays hidden until showContent receives a
        // non-empty result.
        footerView.setVisibility(View.GONE);

        // Runs after the footer is added, so the footer is already part of the list when the
        // adapter is attached.
        setupAdapter();
        bindListeners();
    }

    private void bindListeners() {
        disclaimerView.setOnClickListener(v -> SimpleTextActivity.start(getContext(), getContext().getString(R.string.disclaimer), getContext().getString(R.string.disclaimer_content)));

        // Retry reruns loadData, which repeats the same listing-or-calendar branch picked by type.
        loadingHelper.setRetryListener(v -> {
            loadData();
        });
    }

    private String getTabType() {
        // Only type 0 maps to "purchasing"; every other value maps to "listed". Type 1 never
        // reaches loadCalendar, so in practice "listed" serves types such as 2.
        return type == 0 ? "purchasing" : "listed";
    }

    private void loadData() {
        if (type == 1) {
            loadListing();
        } else {
            loadCalendar(marketId, getTabType());
        }
    }

    private void loadListing() {
        // Cancels any earlier request, so a slow older response cannot overwrite newer views.
        RxTransformers.disposeQuietly(disposable);
        // observeOn comes first, so the map and both callbacks run on the main thread where the
        // views are touched.
        disposable = presenter.fetchListing().observeOn(AndroidSchedulers.mainThread())
                .map(StockListingResp::getListingData)
                .subscribe(item -> {
                    loadingHelper.restoreContent();
                    // A null wrapper, a null data list or an empty list all lead to the empty
                    // layout; the adapter keeps whatever rows it had.
                    if (item == null || item.getData() == null || item.getData().isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                        listingAdapter.setListing(item);
                    }
                    // Success is reported after the views are updated, whether or not the result
                    // was empty.
                    presenter.notifySuccess();
                }, throwable -> {
                    ErrorMessageHelper.showThrowableError(throwable);
                    // The second argument tells the switcher whether earlier listing rows are
                    // still held by the adapter.
                    loadingHelper.showError(getFrameView(), !listingAdapter.isEmpty());
                    presenter.notifyError(ActionErrors.codeOf(throwable));
                });
    }

    private void setupAdapter() {
        if (type == 1) {
            listView.setAdapter(listingAdapter);
        } else {
            listView.setAdapter(calendarAdapter);
        }
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        listView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isInactive() {
        // True when the list is scrolled away from its top (it can still scroll upward); false
        // when it sits at the top.
        return listView.canScrollVertically(-1);
    }

    public void refresh() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(disposable);
    }

    private void loadCalendar(String marketCode, String tabType) {
        RxTransformers.disposeQuietly(disposable);
        // The section is picked before observeOn, so it is chosen on the fetch's thread by
        // comparing the tabType string.
        disposable = presenter.fetchCalendar(marketCode, tabType)
                .map(stockCalendarResp -> {
                    if ("purchasing".equals(tabType)) {
                        return stockCalendarResp.getPurchasing();
                    } else {
                        return stockCalendarResp.getListed();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    loadingHelper.restoreContent();
                    // Here success is reported before the views change, unlike the listing path.
                    presenter.notifySuccess();
                    if (item == null || item.getData() == null || item.getData().isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                        calendarAdapter.setItem(item);
                        // The delay tip appears only when the calendar adapter reports delayed
                        // data for the item just set.
                        if (calendarAdapter.hasDelay()) {
                            setDelayTip(true, getContext().getResources().getString(R.string.delay_quarter));
                        } else {
                            setDelayTip(false, "");
                        }
                    }

                }, throwable -> {
                    ErrorMessageHelper.showThrowableError(throwable);
                    loadingHelper.showError(getFrameView(), !calendarAdapter.isEmpty());
                    presenter.notifyError(ActionErrors.codeOf(throwable));
                });
    }

    @Override
    public void onShow() {
        super.onShow();
        // load lazily the first time the tab is shown
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    private void setDelayTip(boolean show, String tipString) {
        // An empty string leaves the old text in place and changes only visibility;
        // setDelayTip(false, "") hides the tip without clearing it.
        if (!TextUtils.isEmpty(tipString)) {
            tipView.setText(tipString);
        }
        tipView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
