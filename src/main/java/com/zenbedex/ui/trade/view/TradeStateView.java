/*
 * Offers only loading, empty and hide-loading states for a trade screen.
 */
package com.zenbedex.ui.trade.view;

public interface TradeStateView {
    void showLoading();

    void showEmpty();

    void hideLoading();
}
