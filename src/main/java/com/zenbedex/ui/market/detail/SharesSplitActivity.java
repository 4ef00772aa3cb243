/*
 * Shows a stock's share splits and consolidations as a single list. setupHeader creates the
 * adapter, and reloadData fetches the whole list for the current market and stock codes; on
 * success the rows are replaced. No load listener is set, so there is no paging.
 */
package com.zenbedex.ui.market.detail;

import com.zenbedex.R;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.adapter.ShareSplitAdapter;

import java.util.List;

/**
 * 拆股/合股
 */
public class SharesSplitActivity extends BriefCompanyBaseActivity {
    private ShareSplitAdapter adapter;

    @Override
    public boolean isPageable() {
        // True once the adapter holds at least one row.
        return adapter.getDataCount() > 0;
    }

    @Override
    public void setupHeader() {
        adapter = new ShareSplitAdapter(getRecyclerView(), false);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void reloadData() {
        // Every reload fetches the full list, so the loading view is shown each time; doFinally
        // removes the dot afterwards.
        showLoadingView();
        addDisposables2(listModel.getShareSplits(
            getMarketCode(),
            getStockCode()
        ).doFinally(this::removeDot).subscribe(result -> {
            if (result.isStrictSuccess()) {
                adapter.replaceData((List) result.entity);
                getHelper().restoreContent();
            } else {
                // A failed response passes its strict code to showError and keeps the old rows.
                showError(result.getStrictCode());
            }
        }));
    }

    @Override
    public int getMainTitleRes() {
        return R.string.split_share;
    }
}
