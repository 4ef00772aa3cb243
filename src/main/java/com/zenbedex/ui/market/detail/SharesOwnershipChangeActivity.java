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
        adapter.setLoadListener(this::reloadData);
    }

    @Override
    public void reloadData() {
        // The idx of the last row is the paging cursor. Null requests the first page, which shows
        // the loading state and replaces the list.
        final int count = adapter.getDataCount();
        final Long currentIdx;
        if (count > 0) {
            HKCompanyResp.StockOwnershipChgModel last =
                (HKCompanyResp.StockOwnershipChgModel) adapter.getItem(count - 1);
            currentIdx = last.idx;
        } else {
            showLoadingView();
            currentIdx = null;
        }

        // doFinally removes the loading dot after success, error or disposal. Errors go to
        // getErrorConsumer().
        addDisposables2(listModel.getStockOwnershipChanges(
            getMarketCode(),
            getStockCode(),
            currentIdx
        ).doFinally(this::removeDot)
            .subscribe(result -> {
                if (((Data) result.value).isStrictSuccess()) {
                    if (currentIdx == null) {
                        LoggerFacade.info("refresh the entire list of shareholding changes");
                        adapter.replaceData((List) ((Data) result.value).entity);
                    } else {
                        adapter.appendItems((List) ((Data) result.value).entity);
                    }
                    // A full page (result.success) keeps loading more; a short one shows the end.
                    if (result.success) {
                        adapter.hideLoading();
                    } else {
                        adapter.showNoMore();
                    }
                    getHelper().restoreContent();
                } else {
                    // A response that is not strictly successful passes its strict code to
                    // showError and leaves the list as it is.
                    showError(((Data) result.value).getStrictCode());
                }
            }, getErrorConsumer()));
    }

    @Override
    public int getMainTitleRes() {
        return R.string.holding_change;
    }
}
