package com.zenbedex.ui.portfolio.presenter;

import com.zenbedex.http.model.portfolio.RecommendStockModel;

public interface RecommendStockView {

    /**
     * addToPortfolio calls this right after issuing the add, whatever its outcome.
     */
    void onStockAdded(RecommendStockModel model);

}
