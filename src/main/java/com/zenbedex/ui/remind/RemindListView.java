package com.zenbedex.ui.remind;

import java.util.List;

/**
 * remind list interface
 */
public interface RemindListView {
    /**
     * reminder successfully created call
     * @param stockCode listing code
     * @param code market code
     * @param priceValue remind price value
     * @param direction remind direction
     */
    void onRemindSaved(String stockCode, String code, String priceValue, String direction);

    /**
     * show message with toast
     * @param msg message string
     */
    void showMessage(String msg);
    /**
     * show remind list
     * @param title remind status title
     * @param list remind list data
     */
    void showList(String title, List<Object> list);

    /**
     * refresh the view
     */
    void onRefresh();
}
