package com.zenbedex.ui.remind;

import com.zenbedex.http.model.market.RemindPriceInfo;

/**
 * remind price interface
 */
public interface RemindPriceView {
    /**
     * show loading view
     */
    void showLoading();

    /**
     * add disposables
     * @param disposables disposables to keep
     */
    void addDisposables(io.reactivex.disposables.Disposable... disposables);

    /**
     * hide loading view
     */
    void hideLoading();

    /**
     * show empty view
     */
    void showEmpty();

    /**
     * refresh remind price
     * @param item remind price model
     */
    void showRemindPrice(RemindPriceInfo item);

    /**
     * show error msg with toast
     * @param result error msg content
     */
    void showToast(String result);

    /**
     * show dialog
     * @param securityCode listing code
     * @param marketCode market code
     * @param warningType remind type
     */
    void showPriceRemind(String securityCode, String marketCode, String warningType);

    /**
     * add remind success call
     * @param stockCode listing code
     * @param marketCode market code
     * @param remindType remind type
     * @param priceValue remind price value
     */
    void onRemindAdded(String stockCode, String marketCode, int remindType, float priceValue);

}
