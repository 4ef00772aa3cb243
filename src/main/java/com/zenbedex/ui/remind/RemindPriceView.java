package com.zenbedex.ui.remind;

import com.zenbedex.http.model.market.RemindPriceInfo;

/**
 * remind price interface
 */
public interface RemindPriceView {
    /**
     * reminders saved: report it and close
     */
    void onRemindsSaved();

    /**
     * add disposables
     * @param disposables disposables to keep
     */
    void addDisposables(io.reactivex.disposables.Disposable... disposables);

    /**
     * querying the reminders failed
     */
    void onRemindQueryFailed();

    /**
     * requesting the quote failed
     */
    void onQuoteFailed();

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
     * show a pushed quote
     * @param lastPrice last price
     * @param prevClosePrice previous close price
     * @param changeRatio change ratio
     */
    void showPushedQuote(String lastPrice, String prevClosePrice, String changeRatio);

    /**
     * show the requested quote
     * @param lastPrice last price
     * @param changeRatio change ratio
     * @param colorRes text color of the price
     * @param prevClosePrice previous close price
     */
    void showQuote(String lastPrice, String changeRatio, int colorRes, float prevClosePrice);

}
