package com.zenbedex.ui.market.detail;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.adapter.HKDividendsAdapter;

import java.util.List;

/**
 * 分红送股
 */
public class StockDividendActivity extends BriefCompanyBaseActivity {
    HKDividendsAdapter adapter;

    @Override
    public boolean isPageable() {
        // Paging applies only once the list holds at least one row.
        return adapter.getDataCount() > 0;
    }

    @Override
    public void setupHeader() {
        adapter = new HKDividendsAdapter(getRecyclerView(), true, false);
        getRecyclerView().setAdapter(adapter);
        // load more
        adapter.setLoadMoreListener(this::reloadData);
    }

    @Override
    public void reloadData() {
        // The idx of the last row is the paging cursor. Null requests the first page, which shows
        // the loading state and replaces the list.
        final int count = adapter.getDataCount();
        final Long currentIdx;
        if (count > 0) {
            HKCompanyResp.DividendsModel last = (HKCompanyResp.DividendsModel) adapter.getDataAt(count - 1);
            currentIdx = last.idx;
        } else {
            showLoading();
            currentIdx = null;
        }

        // doFinally runs isOriginallyLandscape after success, error or disposal. Errors go to
        // checkAppRecovered().
        addDisposables2(listModel
            .loadDividends(
                getMarketCode(),
                getStockCode(),
                currentIdx
            ).doFinally(this::isOriginallyLandscape)
            .subscribe(result -> {
                // A response that is not strictly successful changes neither the list nor the
                // state layout.
                if (((Data) result.data).isStrictSuccess()) {
                    if (currentIdx == null) {
                        LoggerFacade.info("refresh the entire stock split list");
                        adapter.setItems((List) ((Data) result.data).entity);
                    } else {
                        adapter.addItems((List) ((Data) result.data).entity);
                    }

                    // When result.success is set, clearItems(false) is called; otherwise
                    // loadMoreComplete() is called.
                    if (result.success) {
                        adapter.clearItems(false);
                    } else {
                        adapter.loadMoreComplete();
                    }

                    getStateLayout().showContent();
                }
            }, checkAppRecovered()));
    }

    @Override
    public int setLandscape() {
        return R.string.dividend;
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.hk_dividends_holder_item_header;
    }
}
