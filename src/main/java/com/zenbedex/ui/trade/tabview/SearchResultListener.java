/*
 * Links the stock search box to the order page: focus changes are passed to the page, a picked
 * result becomes the page's stock, and clearing the box resets the page.
 */
package com.zenbedex.ui.trade.tabview;

import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.model.SearchItem;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.ui.trade.adapter.StockSearchAdapter;
import com.zenbedex.widget.trade.AutoSearchView;

class SearchResultListener implements AutoSearchView.SearchViewListener{
    final StockSearchAdapter adapter;

    final OrderEntryPage owner;

    SearchResultListener(OrderEntryPage owner, StockSearchAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        owner.handleSearchFocus(hasFocus);
        // Only gaining focus is tracked; losing focus just goes to the page.
        if (hasFocus) {
            EventTracker.onEvent(owner.getContext(), "");
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current results, and the chosen item becomes a stock
        // with its localized name, code, market and type.
        final SearchItem searchItem = adapter.getItem(position);
        final StockBaseModel stock = new StockBaseModel(
                searchItem.getStockNameByAppLanguage(),
                searchItem.getStockCode(), searchItem.getMarketCode()

                , searchItem.getStockType());
        owner.tradeInfoView.setInitTradeParam(stock); // first: its reset clears the search box, and with it owner.stock
        owner.stock = stock;
        // The box then shows the uppercased, normalized market and the stock code, separated by a
        // space.
        owner.searchView.setKeyword(MarketUtils.normalizeMarket(owner.stock.getMarket()).toUpperCase()
                + " " + owner.stock.getCode(), false);
    }

    @Override
    public void onClear() {
        owner.resetPage();
    }
}
