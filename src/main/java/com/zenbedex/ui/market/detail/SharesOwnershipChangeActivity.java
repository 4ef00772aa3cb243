package com.zenbedex.ui.market.detail;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.adapter.StockOwnerAdapter;

import java.util.List;

/**
 * 股权变动
 */
public class SharesOwnershipChangeActivity extends BriefCompanyBaseActivity {
    StockOwnerAdapter adapter;

    @Override
    public boolean isPageable() {
        // Paging applies only once the list holds at least one row.
        return adapter.getDataCount() > 0;
    }

    @Override
    public void setupHeader() {
        adapter = new StockOwnerAdapter(getRecyclerView(), true);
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
            HKCompanyResp.StockOwnershipChgModel last =
                (HKCompanyResp.StockOwnershipChgModel) adapter.getDataAt(count - 1);
            currentIdx = last.idx;
        } else {
            showLoading();
            currentIdx = null;
        }

        // doFinally runs isOriginallyLandscape after success, error or disposal. Errors go to
        // checkAppRecovered().
        addDisposables2(listModel.getStockOwnershipChanges(
            getMarketCode(),
            getStockCode(),
            currentIdx
        ).doFinally(this::isOriginallyLandscape)
            .subscribe(result -> {
                if (((Data) result.data).isStrictSuccess()) {
                    if (currentIdx == null) {
                        LoggerFacade.info("refresh the entire list of shareholding changes");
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
                } else {
                    // A response that is not strictly successful passes its strict code to
                    // getOsName and leaves the list as it is.
                    getOsName(((Data) result.data).getStrictCode());
                }
            }, checkAppRecovered()));
    }

    @Override
    public int setLandscape() {
        return R.string.holding_change;
    }
}
