/*
 * Screen contract through which the portfolio presenter shows quotes, messages, the loading and
 * sync state, and result codes.
 */
package com.zenbedex.ui.portfolio.contract;

import com.zenbedex.http.model.market.PortfolioQuoteResp;

import java.util.List;

public interface PortfolioView {
    void showCount(int code);

    void showMessage(String tips);

    void showQuotes(List<PortfolioQuoteResp> data);

    void showLoading(boolean showLoading);

    void showSyncState(boolean synced);

}
