/*
 * Runs a dividend search for a text through the market provider and reports it to a
 * SearchListener. searchDividends calls onSearchStart on the calling thread and runs the request
 * on the io scheduler, where the response is also reduced to its docs list. The result, or a
 * mapped error, is delivered on the main thread. Each constructor attaches a SearchTextWatcher
 * bound to this view, and initialize searches for the current text. Every search returns its own
 * Disposable for the caller to keep.
 */
package com.zenbedex.widget.market;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbedex.http.model.market.SearchDividendResp;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.ProviderHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class SearchEditText extends ClearableEditText {
    SearchListener searchListener;

    public interface SearchListener{
        void onSearchStart();
        void onSearchError(int errorCode, String message);
        void onSearchResult(List<SearchDividendResp.DocsBean> resultList);
        void onSearchEnd();
    }

    public SearchEditText(Context context) {
        super(context);
        watchText();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchText();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        watchText();
    }

    public Disposable initialize(){
        // Disposing the returned Disposable drops the pending result or error callback; the start
        // callback has already run by then.
        return searchDividends(getText().toString());
    }

    private void watchText(){
        addTextChangedListener(new SearchTextWatcher(this));
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    final Disposable searchDividends(String text) {
        if (searchListener != null) {
            searchListener.onSearchStart();
        }
        return ProviderHolder.getMarketProvider()
                .searchDividend(text)
                .subscribeOn(Schedulers.io())
                .map(searchDividendResp -> {
                    // A null at any level of the response yields an empty list, so listeners get
                    // onSearchResult with no items rather than an error.
                    if(searchDividendResp != null
                            && searchDividendResp.getResponse() != null
                            && searchDividendResp.getResponse().getDocs() != null){
                        return searchDividendResp.getResponse().getDocs();
                    }
                    return Collections.<SearchDividendResp.DocsBean>emptyList();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docsBeanList -> {
                    // The listener field is read when the result arrives, so a listener replaced
                    // or cleared in the meantime decides who is told.
                    if (searchListener != null){
                        searchListener.onSearchResult(docsBeanList);
                    }
                }, throwable -> {
                    // Errors become an ActionException whose code and message go to the listener,
                    // and no result callback follows for this search.
                    ActionException exception = ActionErrors.toException(throwable);
                    if (searchListener != null) {
                        searchListener.onSearchError(exception.getCode(), exception.getMessage());
                    }
                });
    }

}
