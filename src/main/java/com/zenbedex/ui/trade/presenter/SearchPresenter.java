package com.zenbedex.ui.trade.presenter;

import android.text.TextUtils;

import com.zenbedex.http.model.market.SearchResp;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.model.SearchItem;
import com.zenbedex.ui.trade.view.SearchView;

import cn.belnorex.logger.LoggerFacade;

import io.reactivex.disposables.b_2;
import io.reactivex.disposables.c_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter {
    private SearchView view;
    private b_2 disposable;

    public SearchPresenter(SearchView searchView) {
        this.view = searchView;
    }

    public void search(String keyword) {
        // Drops the previous search first, so an older response cannot overwrite newer results.
        RxTransformers.disposeQuietly(disposable);
        // An empty or null keyword shows the empty state without a request.
        if (TextUtils.isEmpty(keyword)) {
            view.showEmpty();
            disposable = c_2.b();
            return;
        }
        disposable = ProviderHolder.INSTANCE.getMarketProvider().search(keyword, "1", null).subscribeOn(io.reactivex.g.b_2.b())
                .map(searchResp -> {
                    LoggerFacade.debug("search mapping applying");
                    // A missing response or doc list maps to an empty list, which shows the empty
                    // state.
                    if (searchResp.response != null && searchResp.response.docs != null && !searchResp.response.docs.isEmpty()) {
                        final List<SearchResp.DocsBean> list = searchResp.response.docs;
                        final int resultSize = list.size();
                        LoggerFacade.info("match " + resultSize + " results.");
                        final List<SearchItem> items = new ArrayList<>(resultSize);
                        for (int i = 0; i < resultSize; ++i) {
                            final SearchResp.DocsBean docsBean = list.get(i);
                            // Copies each doc's code, names, market and type into a SearchItem, in
                            // response order.
                            items.add(new SearchItem(docsBean.stockCode, docsBean.chineseName,
                                    docsBean.traditionalName, docsBean.englishName, docsBean.marketCode, docsBean.stockType));
                        }
                        return items;
                    }
                    return Collections.<SearchItem>emptyList();
                }).observeOn(io.reactivex.a.b.b_2.a()).subscribe(results -> {
                    if (results.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showSearchResults(results);
                    }
                }, throwable -> view.showLoading());
    }

    public void cancelSearch() {
        RxTransformers.disposeQuietly(disposable);
    }
}
