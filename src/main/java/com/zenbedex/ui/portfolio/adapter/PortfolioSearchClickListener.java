/*
 * Opens the stock page for a clicked search row. The view id carries the row position, and the
 * matching model is added to search history before Navigator opens the stock.
 */
package com.zenbedex.ui.portfolio.adapter;

import android.view.View;

import com.zenbedex.middleware.model.PortfolioSearchModel;
import com.zenbedex.ui.Navigator;

class PortfolioSearchClickListener implements View.OnClickListener {

    final PortfolioSearchAdapter owner;

    PortfolioSearchClickListener(PortfolioSearchAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        PortfolioSearchModel searchModel = owner.getSearchModel(position);
        owner.portfolioManager.addSearchHistory(searchModel);
        Navigator.openStock(owner.activity, searchModel.getMarketCode(), searchModel.getStockCode(), searchModel.getStockNameByAppLanguage(), searchModel.getStockType());
    }
}
