/*
 * Shows a company's executives in a recycler view. The full list loads in one request through the
 * base activity's list model, and the adapter's data is replaced on strict success.
 */
package com.zenbedex.ui.market.detail;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.adapter.ExecutiveAdapter;

/**
 * 高管简介
 */
public class CompanyExecutiveActivity extends BriefCompanyBaseActivity {
    ExecutiveAdapter adapter;

    @Override
    public boolean isPageable() {
        return adapter.getDataCount() > 0;
    }

    @Override
    public void setupHeader() {
        adapter = new ExecutiveAdapter(getRecyclerView(), false);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void reloadData() {
        // Each reload shows the loading view and replaces all items, since the request takes no
        // index. A failed response only shows an error toast and leaves the old items in place.
        showLoadingView();
        addDisposables2(listModel.getExecutives(getMarketCode(), getStockCode())
                .doFinally(this::removeDot)
                .subscribe(data -> {
                    if (data.isStrictSuccess()) {
                        adapter.replaceData(data.entity);
                        getHelper().restoreContent();
                    } else {
                        ErrorMessageHelper.showErrorToast(data.getStrictCode());
                    }
                }));
    }

    @Override
    public int getMainTitleRes() {
        return R.string.company_executive;
    }
}
