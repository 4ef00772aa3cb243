/*
 * Lists a company's share buybacks in a paged recycler view, using the base activity's list model,
 * loading helpers and header layout. setupHeader creates the adapter and wires its load listener
 * to reloadData. reloadData then either refreshes the list from the start or appends the page that
 * follows the last loaded item's idx.
 */
package com.zenbedex.ui.market.detail;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.adapter.BuybackAdapter;

/**
 * 股票回购
 */
public class CompanyBuyBackActivity extends BriefCompanyBaseActivity {
    BuybackAdapter adapter;

    @Override
    public boolean isPageable() {
        // Paging is enabled only after at least one item has loaded.
        return adapter.getDataCount() > 0;
    }

    @Override
    public void setupHeader() {
        adapter = new BuybackAdapter(getRecyclerView(), true, false);
        getRecyclerView().setAdapter(adapter);
        adapter.setLoadListener(this::reloadData);
    }

    @Override
    public void reloadData() {
        // lastIdx is null on a first load, which shows the loading view and replaces the list.
        // Otherwise it is the idx of the last item: with 20 items loaded, it is the idx of the
        // item at index 19.
        final Long lastIdx;
        int count = adapter.getDataCount();
        if (count > 0) {
            lastIdx = ((HKCompanyResp.BuybackModel) adapter.getItem(count - 1)).idx;
        } else {
            showLoadingView();
            lastIdx = null;
        }
        addDisposables2(listModel.getBuybacks(getMarketCode(), getStockCode(), lastIdx)
                .doFinally(this::removeDot)
                .subscribe(result -> {
                    if (result.value.isStrictSuccess()) {
                        if (lastIdx == null) {
                            LoggerFacade.info("refresh the entire company repo list");
                            adapter.replaceData(result.value.entity);
                        } else {
                            adapter.appendItems(result.value.entity);
                        }

                        // result.success decides between ending the adapter's loading state and
                        // showing that there are no more items.
                        if (result.success) {
                            adapter.showLoading(false);
                        } else {
                            adapter.showNoMore();
                        }

                        getHelper().restoreContent();
                    } else {
                        ErrorMessageHelper.showErrorToast(result.value.getStrictCode());
                    }
                }));
    }

    @Override
    public int getMainTitleRes() {
        return R.string.company_buy_back;
    }

    @Override
    public int getHeaderLayoutRes() {
        return R.layout.com_buy_back_holder_item_header;
    }
}
