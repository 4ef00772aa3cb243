package com.zenbedex.ui.remind;

import java.util.List;

/**
 * remind list interface
 */
public interface RemindListView {
    /**
     * request the stock's quote
     * @param marketCode market code
     * @param stockCode listing code
     * @param stockType security type
     * @param stockName security name
     */
    void queryStockQuote(String marketCode, String stockCode, String stockType, String stockName);

    /**
     * query the stock's reminders
     * @param stockMark market code followed by listing code
     */
    void queryReminds(String stockMark);
    /**
     * save the stock's reminders
     * @param stockMark market code followed by listing code
     * @param list remind list data
     */
    void saveReminds(String stockMark, List<Object> list);

    /**
     * stop the quote push
     */
    void stopQuotePush();
}
