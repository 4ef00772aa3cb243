/*
 * Lists dividend events for a market with paging, and adds a search mode that overlays a second
 * list. The market defaults to "hk" and is replaced from the "marketid" extra by
 * RouteManager.autoValue. refreshData fires the first load and wires load-more paging.
 * MarketDataLoader answers through onCachedData, onDataLoaded and onDataError, where the "MR" tag
 * marks a page to append rather than replace. Focusing the search box enters search mode, and
 * cancel or back exits it. SearchResultListener hands hits to showSearchResults, which converts
 * them into the item type the adapters use.
 */
package com.zenbedex.ui.market.tabview;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.route.api.RouteManager;
import cn.belnorex.ui.core.SuperToast;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.SearchDividendResp;
import com.zenbedex.http.model.market.StockDividendsResp;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.ui.market.BaseMarketActivity;
import com.zenbedex.ui.market.adapter.StockDividendsAdapter;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.widget.market.LoadMoreScrollListener;
import com.zenbedex.widget.market.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 分红派息界面
 */
public class DividendsActivity extends BaseMarketActivity {

    /**
     * Default market code; refreshData calls RouteManager.autoValue before loading, so an intent
     * value replaces this in time for the first request.
     */
    String marketId = "hk";

    protected ListView listNormal;
    protected ListView listSearch;
    private StockDividendsAdapter normalAdapter;
    StockDividendsAdapter searchAdapter;

    private View rootView;
    private View coverView;
    View searchButton;

    private View noRecordView;
    View searchLoadingView;
    View searchFailedView;
    View noNetView;
    private LoadMoreScrollListener loadMore;

    private SearchEditText editText;
    private TextView cancelView;

    /**
     * True between enterSearch and exitSearch. It decides what back does and stops focus changes
     * from re-entering search mode.
     */
    boolean searching = false;

    /*
     * hide all result views
     */
    final void hideResultViews() {
        noRecordView.setVisibility(View.GONE);
        searchFailedView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        searchLoadingView.setVisibility(View.GONE);
    }

    /**
     * hide keyboard
     */
    private void hideKeyboardFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing when no input method manager is available or none is active.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * quit search mode
     */
    private void exitSearch() {
        searching = false;
        cancelView.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        // move focus off the search box
        rootView.requestFocus();
        // Clearing the text and the search adapter makes the next search start from an empty
        // state.
        editText.setText("");
        searchAdapter.clear();
        hideKeyboardFromWindow();
        // Undoes the fixOrientation(false) call made in enterSearch.
        fixOrientation(true);
    }

    /**
     * enter search mode
     */
    final void enterSearch() {
        searching = true;
        cancelView.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
        // The search button stays hidden until showSearchResults makes it visible again.
        searchButton.setVisibility(View.GONE);
        hideResultViews();
        fixOrientation(false);
    }

    @Override
    protected View createBodyView() {
        rootView = View.inflate(this, R.layout.market_dividends, null);
        loader = new MarketDataLoader(this);

        listNormal = (ListView) rootView.findViewById(R.id.list_normal);
        listSearch = (ListView) rootView.findViewById(R.id.list_search);
        coverView = rootView.findViewById(R.id.cover);
        noRecordView = rootView.findViewById(R.id.no_record);
        searchLoadingView = rootView.findViewById(com.syvotec.ocrdemo.R.id.loading);
        searchFailedView = rootView.findViewById(R.id.search_failed);
        noNetView = rootView.findViewById(R.id.no_net);
        cancelView = (TextView) rootView.findViewById(R.id.cancel);
        searchButton = rootView.findViewById(R.id.search);
        editText = (SearchEditText) rootView.findViewById(R.id.edit_text);

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Enters only when not already searching, so repeated focus gains do not hide results
            // that are already shown.
            if (hasFocus && !searching) {
                enterSearch();
            }
        });
        // Tapping the failure view reruns editText.initialize(), and the returned subscription is
        // registered through addDisposables2.
        searchFailedView.setOnClickListener(v -> addDisposables2(editText.initialize()));
        editText.setSearchListener(new SearchResultListener(DividendsActivity.this));

        cancelView.setOnClickListener(v -> exitSearch());

        listNormal.setDividerHeight(0);
        listNormal.setDivider(null);

        listSearch.setDividerHeight(0);
        listSearch.setDivider(null);

        // Must run after the views are looked up, since refreshData attaches adapters to both
        // lists.
        refreshData();

        setPageName("分红派息页面");

        return rootView;
    }

    public void refreshData() {
        // Fills marketId from the intent before the load below uses it.
        RouteManager.autoValue(this);
        setTitleText(getString(R.string.dividend));
        refreshOnResume = false;
        // First page: a null index and a null tag, so onDataLoaded replaces the rows instead of
        // appending.
        loader.loadStockDividends(true, marketId, (Integer) null, (String) null);
        normalAdapter = new StockDividendsAdapter(this);
        searchAdapter = new StockDividendsAdapter(this);

        listNormal.setAdapter(normalAdapter);
        listSearch.setAdapter(searchAdapter);
        loadMore = new LoadMoreScrollListener(this, listNormal, R.string.show_all_already, getResources().getDrawable(R.drawable.loading_complete), false);
        // Each further page starts after normalAdapter.getLastIndex() and carries the "MR" tag, so
        // onDataLoaded appends it.
        loadMore.setLoadMoreListener(() -> loader.loadStockDividends(true, marketId, normalAdapter.getLastIndex(), "MR"));
    }

    @Override
    public void onBackPressed() {
        if (searching) {
            exitSearch();
        } else {
            super.onBackPressed();
        }
    }

    void showSearchResults(List<SearchDividendResp.DocsBean> searchDividendResps) {
        searchButton.setVisibility(View.VISIBLE);
        // An empty hit list shows the no-record view and clears the search list.
        if (searchDividendResps.isEmpty()) {
            noRecordView.setVisibility(View.VISIBLE);
            searchAdapter.clear();
        } else {
            noRecordView.setVisibility(View.GONE);
            List<StockDividendsResp.DividendItem> converted = new ArrayList<>();
            // The locale code picks the name field: "zh-hant" uses getChiName, "en" uses
            // getEnName, and any other code uses getChineseName. Null beans are skipped.
            String newLocale = LocaleUtils.localeToCode(LocaleUtils.getCachedLocale(AppConfigManager.getInstance().getLanguage()));
            for (SearchDividendResp.DocsBean bean : searchDividendResps) {
                if (bean == null) continue;
                String stockName = "zh-hant".equals(newLocale) ? bean.getChiName() : ("en".equals(newLocale) ? bean.getEnName() : bean.getChineseName());

                converted.add(new StockDividendsResp.DividendItem(bean.getStockCode(), bean.getMarketCode(), stockName, bean.getStockType(), bean.getExDate(), bean.getPayDate(), bean.getEventCH(), bean.getParticularCH(), bean.getEnParticular(), bean.getChiParticular(), bean.getEnEvent(), bean.getChiEvent()));
            }
            searchAdapter.setItems(converted);
        }
    }

    @Override
    public void onCachedData(long tag, Object msg) {
        super.onCachedData(tag, msg);
        if (msg == null)
            return;
        // Cached data is applied only once and only before fresh data has arrived; afterwards
        // refreshEnabled is false and loading is true.
        if (refreshEnabled && !loading) {
            showBody();
            loading = true;
            refreshEnabled = !refreshEnabled;
            // A cached message of another type still flips the flags but leaves the rows
            // unchanged.
            if (msg instanceof StockDividendsResp) {
                StockDividendsResp dividendsResp = (StockDividendsResp) msg;
                normalAdapter.setItems(dividendsResp.getDividend());
            }
        }
    }

    @Override
    public void onDataError(int errorCode, String msg, String tag) {
        super.onDataError(errorCode, msg, tag);
        // Before any content, the error fills the screen. Code -1 puts load-more into its idle
        // state. Any other code shows a toast, scrolls back up by the height of the last visible
        // child, and re-arms load-more.
        if (!loading) {
            if (errorCode == ActionErrors.CODE_LOCAL_UNKNOWN) {
                showNoError();
            } else {
                showNetworkError();
            }
        } else if (errorCode == -1) {
            loadMore.showIdleState();
        } else {
            SuperToast.show(BaseApplication.getAppContext(), ErrorMessageHelper.getErrorMessage(errorCode));
            listNormal.scrollListBy(listNormal.getChildAt(listNormal.getChildCount() - 1).getHeight() * -1);
            loadMore.resetLoading();
        }
    }

    @Override
    public void onDataLoaded(Object result, String tag) {
        super.onDataLoaded(result, tag);
        showBody();
        loading = true;
        if (result instanceof StockDividendsResp) {
            StockDividendsResp dividendsResp = (StockDividendsResp) result;
            // A page reporting fewer than 11 entries ends paging; for example, 10 shows the idle
            // state, while 11 or more re-arms load-more.
            if (dividendsResp.getNum() < 11) {
                loadMore.showIdleState();
            } else {
                loadMore.resetLoading();
            }
            if ("MR".equals(tag)) {
                normalAdapter.appendItems(dividendsResp.getDividend());
            } else {
                normalAdapter.setItems(dividendsResp.getDividend());
            }
        }
    }

}
