/*
 * Search screen for adding stocks to the portfolio. With an empty input it shows the local search
 * history and, when there is data, a tag row of hot stocks, taken first from PortfolioManager's
 * stored list and then from the network. Typing runs a debounced search whose source depends on
 * the adapter's tab: securities for tab 0 and brands for any other tab. The hot stock load is held
 * in requestDisposable, while each new search replaces searchDisposable. Recognition pages are
 * opened for a result and can ask this screen to close.
 */
package com.zenbedex.ui.portfolio;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.http.model.market.SearchResp;
import com.zenbedex.http.model.portfolio.SearchBrandResp;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.model.PortfolioSearchModel;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.portfolio.adapter.PortfolioSearchAdapter;
import com.zenbedex.ui.portfolio.model.BrandDataModel;
import com.zenbedex.ui.portfolio.model.CompanyDataModel;
import com.zenbedex.widget.market.TabFlowLayout;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PortfolioSearchActivity extends BaseActivity {

    PortfolioSearchAdapter searchAdapter;
    RecyclerView searchResultList;

    EditText searchInput;
    private View deleteButton;

    private View recognitionButton;
    /**
     * Latest debounced input text. The tab listener and the retry button search with it again, and
     * showHotStock shows the tag row only while it is empty.
     */
    String searchKey = "";

    private TabFlowLayout tabFlowLayout;
    private Rect visibleRect = new Rect();

    private Disposable requestDisposable;
    private Disposable searchDisposable;
    /**
     * hasHotStock follows the network hot stock result and hasBrandHot follows the stored list
     * shown first; either one being true lets an empty input show the tag row.
     */
    private boolean hasHotStock;
    private boolean hasBrandHot;

    private void cancelRequest() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * Clears any loading or error placeholder, puts the adapter into history mode and lists
     * PortfolioManager's search history.
     */
    private void loadLocalPortfolio() {
        getHelper().restoreContent();
        List<PortfolioSearchModel> items = PortfolioManager.getInstance().getSearchHistory();
        searchAdapter.setSearchMode(true);
        searchAdapter.setSearchResults(items);
    }

    private void requestHotStock() {
        // The stored list is shown before the request, so the tag row appears at once when
        // PortfolioManager already holds hot stocks.
        showHotStock(PortfolioManager.getInstance().getHotStocks(), true);
        // Only one hot stock request is kept at a time. Search requests go through addDisposables2
        // instead and are unaffected.
        cancelRequest();
        LoggerFacade.info("start to request hot stock data");
        // Asks for 15 entries of type "d", the same type string as the first HotStockActivity
        // page, but passes 0 as the page argument where HotStockPage passes 1. A failure hides the
        // tag row even if the stored list had shown it, and leaves hasHotStock as it was.
        requestDisposable = ProviderHolder.INSTANCE.getMarketProvider().queryHotStocks("d", 0, 15)
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    if (data.isSuccess() || data.isNoData()) {
                        LoggerFacade.info("request hot stock data success, result = %s", data);
                        // Storing the result lets the next search screen show it before its own
                        // request returns.
                        PortfolioManager.getInstance().setHotStocks(data.entity);
                        return data.entity;
                    } else {
                        LoggerFacade.error("request hot stock data failure, code = %s, msg = %s", data.code, data.error);
                        throw new ActionException(data.code, data.error);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showHotStock(list, false), e ->
                        setSearchMode(false)
                );
    }

    /**
     * Runs an autocomplete search for the key and turns each returned doc into a
     * PortfolioSearchModel. A missing response, missing docs or an empty doc list give an empty
     * list, not an error. Success clears the placeholder; failure shows the error view and a toast
     * for the mapped error code.
     */
    private Disposable requestSecurities(String searchKey) {
        LoggerFacade.info("start to request security data, searchKey = %s", searchKey);
        return ProviderHolder.INSTANCE.getMarketProvider().autocompleteSearch(searchKey, null, null)
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    LoggerFacade.info("request security data success");
                    if (resp.response == null || resp.response.docs == null || resp.response.docs.isEmpty()) {
                        return Collections.<PortfolioSearchModel>emptyList();
                    }
                    List<SearchResp.DocsBean> docs = resp.response.docs;
                    int sz = docs.size();
                    List<PortfolioSearchModel> models = new ArrayList<>(sz);
                    for (int i = 0; i < sz; ++i) {
                        SearchResp.DocsBean item = docs.get(i);
                        models.add(new PortfolioSearchModel(item.stockCode, item.chineseName,
                                item.traditionalName, item.englishName, item.marketCode, item.stockType, item.hsgConnectFlag, item.listedState));
                    }
                    return models;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    getHelper().restoreContent();
                    searchAdapter.setSearchResults(list);
                }, throwable -> {
                    getHelper().showError(this, false);
                    ActionException e = ActionErrors.toException(throwable);
                    LoggerFacade.error("request security data failure, throwable = %s", throwable);
                    ErrorMessageHelper.showErrorToast(e.getCode());
                });
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_stock_search_page);
        tabFlowLayout = findViewById(R.id.tab_flow_layout);
        searchInput = findViewById(R.id.searchInputText);
        searchResultList = findViewById(R.id.searchStockListView);
        deleteButton = findViewById(R.id.delete);
        recognitionButton = findViewById(R.id.recognition);
        findViewById(R.id.backwards).setOnClickListener(v -> finishAndHideKeyboard());

        deleteButton.setOnClickListener(v -> searchInput.getText().clear());

        // textChanges emits the current text when subscribed as well as on each edit, so the empty
        // input reaches onSearchTextChanged once at start. debounce lets a value through only
        // after 200 ms without another change, so typing "abc" quickly triggers a single search
        // for "abc".
        addDisposables2(
                RxTextView.textChanges(searchInput)
                        .debounce(200, TimeUnit.MILLISECONDS)
                        .map(CharSequence::toString)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSearchTextChanged)
        );

        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new PortfolioSearchAdapter(this);
        // Switching tabs repeats the search for the current key against the other source; index 1
        // also records an event.
        searchAdapter.setTabListener(index -> {
            if (index == 1) {
                EventTracker.onEvent(getApplicationContext(), "V2_T1_10_004");
            }
            search(searchKey);
        });
        searchResultList.setAdapter(searchAdapter);

        getHelper().setRetryListener(v -> search(searchKey));

        // Both buttons open the recognition entrance with request code 1000: entry 1 here and
        // entry 0 for the recognition button.
        findViewById(R.id.import_in).setOnClickListener(v -> {
            LoggerFacade.info("open the import photo recognition page");
            EventTracker.onEvent(v.getContext(), "V2_T1_11_001");
            openRecognition(1);
        });

        recognitionButton.setOnClickListener(v -> {
            LoggerFacade.info("open the import Brand Encyclopedia page");
            EventTracker.onEvent(v.getContext(), "V2_T1_10_001");
            openRecognition(0);
        });

        // Focus and the keyboard are requested 200 ms after setup rather than at once.
        new Handler().postDelayed(() -> {
            searchInput.requestFocus();
            showKeyboard();
        }, 200);

        // History is shown first and then the hot stock request starts; both can change whether
        // the tag row is visible.
        loadLocalPortfolio();
        requestHotStock();

        setPageName("搜索股票页面");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch shows the keyboard when it lands inside the input's on-screen rectangle and
        // hides it otherwise. The event is then dispatched as usual in both cases.
        searchInput.getGlobalVisibleRect(visibleRect);
        if (visibleRect.contains((int) ev.getX(), (int) ev.getY()))
            showKeyboard();
        else
            hideKeyboard();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recognition page started with request code 1000 can return should_close as true to
        // close this screen as well; a missing result intent or extra keeps it open.
        if (requestCode == 1000 && data != null && data.getBooleanExtra("should_close", false)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hot stock request is disposed here; search disposables were handed to
        // addDisposables2.
        cancelRequest();
        searchAdapter.clearDisposables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter reloads portfolio state on every resume, so changes made in pages opened
        // from here show up on return.
        searchAdapter.reloadPortfolio();
    }

    private void openRecognition(int entry) {
        startActivityForResult(RecognitionEntranceActivity.createIntent(self(), entry), 1000);
    }

    /**
     * True shows the hot stock title and the tag row and passes true to the adapter's
     * setHideFooter; false hides both. It does not change the adapter's own search mode.
     */
    private void setSearchMode(boolean searchMode) {
        findViewById(R.id.hot_stock_title).setVisibility(searchMode ? View.VISIBLE : View.GONE);
        tabFlowLayout.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        searchAdapter.setHideFooter(searchMode);
    }

    private void onSearchTextChanged(String key) {
        searchKey = key;
        deleteButton.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
        // The tag row shows only for an empty key with at least one hot list; for example, an
        // empty key with hasBrandHot true and hasHotStock false shows it.
        setSearchMode(key.isEmpty() && (hasHotStock || hasBrandHot));
        if (key.isEmpty()) {
            // Clearing the input drops any search still running, so a late result cannot replace
            // the history.
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            loadLocalPortfolio();
        } else {
            // The adapter leaves history mode before the search results arrive.
            searchAdapter.setSearchMode(false);
            search(searchKey);
        }
    }

    /**
     * Searches brands for the key and groups the docs into a flat brand list and a list of
     * companies, holding one company per full security code. Docs with an empty product name are
     * companies. The others are brands, each added to brandList and attached to a company, either
     * one already listed for that code or a new one built from the doc's name. For example, docs
     * (no product, code A), (product X, code A) and (product Y, code B) give brands X and Y,
     * company A holding X, and a new company B holding Y.
     */
    private Disposable requestBrands(String searchKey) {
        LoggerFacade.info("start to request brand data, searchKey = %s", searchKey);
        return ProviderHolder.INSTANCE.getSearchProvider().searchBrand(searchKey)
                .subscribeOn(Schedulers.io())
                .map(resp -> {
                    LoggerFacade.info("request brand data success, result = %s", resp);
                    List<BrandDataModel> brandList = new ArrayList<>();
                    List<CompanyDataModel> companyDataList = new ArrayList<>();
                    Set<Object> companyCodes = new HashSet<>();
                    for (SearchBrandResp.Response.SearchBrandItem item : resp.getResponse().getDocs()) {
                        if (item.getProductName().isEmpty()) {
                            CompanyDataModel companyDataModel = new CompanyDataModel(item.getName(),
                                    item.getCode(), item.getMkt());
                            if (!companyCodes.contains(companyDataModel.getFullSecurityCode())) {
                                companyDataList.add(companyDataModel);
                                companyCodes.add(companyDataModel.getFullSecurityCode());
                            }
                            continue;
                        }
                        BrandDataModel brandDataModel = new BrandDataModel(item.getProductName(),
                                item.getCode(), item.getMkt());
                        brandList.add(brandDataModel);
                        // The brand's code must match the code of a company built from the same code
                        // and market. Otherwise a brand would add a second entry for its company.
                        if (companyCodes.contains(brandDataModel.getFullSecurityCode())) {
                            // The brand goes to the first company whose matchesBrand accepts it;
                            // if none does, the brand stays only in brandList.
                            for (CompanyDataModel company : companyDataList) {
                                if (company.matchesBrand(brandDataModel)) {
                                    company.addBrand(brandDataModel);
                                    break;
                                }
                            }
                        } else {
                            CompanyDataModel companyDataModel = new CompanyDataModel(item.getName(),
                                    item.getCode(), item.getMkt());
                            companyDataList.add(companyDataModel);
                            companyCodes.add(companyDataModel.getFullSecurityCode());
                            companyDataModel.addBrand(brandDataModel);
                        }
                    }
                    return new Pair<>(brandList, companyDataList);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    getHelper().restoreContent();
                    // searchKey here is the parameter, the key this request was made with, not the
                    // field's later value.
                    searchAdapter.updateSearchData(searchKey, pair.first, pair.second);
                }, throwable -> {
                    getHelper().showError(this, false);
                    ActionException e = ActionErrors.toException(throwable);
                    LoggerFacade.error("request brand data failure, throwable = %s", throwable);
                    ErrorMessageHelper.showErrorToast(e.getCode());
                });
    }

    /**
     * brandHotStock is true for PortfolioManager's stored list and false for the network result.
     */
    private void showHotStock(final List<com.zenbedex.http.model.market.HotStockResp> list, boolean brandHotStock) {
        boolean shouldShow = list != null && !list.isEmpty();
        if (brandHotStock) {
            hasBrandHot = shouldShow;
        } else {
            hasHotStock = shouldShow;
        }
        // This follows the list just passed and the search key, not the other flag.
        setSearchMode(shouldShow && searchKey.isEmpty());
        if (shouldShow) {
            final List<String> names = new ArrayList<>();
            for (com.zenbedex.http.model.market.HotStockResp resp : list) {
                names.add(ValueOverride.valueOrOverride(resp.getStockName(), resp.getEnglishName()));
            }
            // the index after the last name is the "more" tag that opens the full hot stock list
            tabFlowLayout.setTags(names, index -> {
                    // With 15 names, tags 0 to 14 open their stocks and index 15 opens
                    // HotStockActivity through an explicit component.
                    if (index == names.size()) {
                        Intent intent = new Intent();
                        EventTracker.onEvent(PortfolioSearchActivity.this, "V2_T1_09_002");
                        intent.setComponent(new ComponentName(getPackageName(), HotStockActivity.class.getName()));
                        startActivity(intent);
                    } else {
                        EventTracker.onEvent(PortfolioSearchActivity.this, "V2_T1_09_001");
                        com.zenbedex.http.model.market.HotStockResp resp = list.get(index);
                        Navigator.openStock(PortfolioSearchActivity.this,
                                resp.marketCode, resp.stockCode,
                                ValueOverride.valueOrOverride(resp.getStockName(), resp.getEnglishName()), resp.stockType);
                    }
                    return null;
            });
        }
    }

    private void search(String key) {
        // The loading placeholder covers the list until the chosen request succeeds or fails.
        getHelper().showLoading(this);
        // Only the newest search may update the list; disposing the previous one stops an older,
        // slower response from overwriting it.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (searchAdapter.getTabIndex() == 0) {
            searchDisposable = requestSecurities(key);
        } else {
            searchDisposable = requestBrands(key);
        }
        // Registering adds the search to the activity's collection as well; the next search still
        // disposes it directly.
        addDisposables2(searchDisposable);
    }
}
