/*
 * Runs autocomplete searches for a SearchView and keeps at most one request alive. Each search
 * disposes the previous subscription before starting a new one, and cancelSearch disposes it
 * outright. Responses are mapped to SearchItem lists on the io scheduler and shown on the main
 * thread.
 */
package com.zenbedex.ui.trade.presenter;

import android.text.TextUtils;

import com.zenbedex.http.model.market.SearchResp;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.model.SearchItem;
import com.zenbedex.ui.trade.view.SearchView;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter {
    private SearchView view;
    /**
     * Holds the current search subscription. It starts null and is replaced on every search call.
     */
    private Disposable disposable;

    public SearchPresenter(SearchView searchView) {
        this.view = searchView;
    }

    public void search(String keyword) {
        // Disposing first stops an older, slower response from overwriting the results for the new
        // keyword.
        RxTransformers.disposeQuietly(disposable);
        if (TextUtils.isEmpty(keyword)) {
            view.showEmpty();
            // An already-disposed placeholder keeps the field non-null after an empty keyword.
            disposable = Disposables.disposed();
            return;
        }
        disposable = ProviderHolder.INSTANCE.getMarketProvider().autocompleteSearch(keyword, "1", null).subscribeOn(Schedulers.io())
                .map(searchResp -> {
                    LoggerFacade.debug("search mapping applying");
                    // A missing response, missing docs or an empty docs list all produce an empty
                    // list, which the view shows as empty.
                    if (searchResp.response != null && searchResp.response.docs != null && !searchResp.response.docs.isEmpty()) {
                        final List<SearchResp.DocsBean> list = searchResp.response.docs;
                        final int resultSize = list.size();
                        LoggerFacade.info("match " + resultSize + " results.");
                        final List<SearchItem> items = new ArrayList<>(resultSize);
                        for (int i = 0; i < resultSize; ++i) {
                            final SearchResp.DocsBean docsBean = list.get(i);
                            // Fields are copied doc by doc, preserving the server's order.
                            items.add(new SearchItem(docsBean.stockCode, docsBean.chineseName,
                                    docsBean.traditionalName, docsBean.englishName, docsBean.marketCode, docsBean.stockType));
                        }
                        return items;
                    }
                    return Collections.<SearchItem>emptyList();
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(results -> {
                    if (results.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showSearchResults(results);
                    }
                }, throwable -> view.showLoading());
    }

    public void cancelSearch() {
        // Disposing stops any pending result from reaching the view.
        RxTransformers.disposeQuietly(disposable);
    }
}
