/*
 * Copies launch extras from a MarketStockActivity intent into its fields: marketcode, stockname,
 * stockcode, stocktype and tab as strings, and isbottom parsed to an int. A field is overwritten
 * only when its extra is present, so a missing extra keeps the field's current value.
 */
package com.zenbedex.ui.market.detail;

import cn.belnorex.route.api.AutoValueHelper;

public class MarketStockActivity_$AutoValueHelper implements AutoValueHelper {

    @Override
    public void autoValue(Object obj) {
        MarketStockActivity activity = (MarketStockActivity) obj;
        String old_marketCode = activity.marketCode;
        try {
            String new_marketCode = activity.getIntent().getStringExtra("marketcode");
            // Each read sits in its own try block. If one extra fails, its stack trace is printed
            // and the remaining extras are still applied.
            if (new_marketCode != null) activity.marketCode = new_marketCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String old_stockName = activity.stockName;
        try {
            String new_stockName = activity.getIntent().getStringExtra("stockname");
            if (new_stockName != null) activity.stockName = new_stockName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String old_stockCode = activity.stockCode;
        try {
            String new_stockCode = activity.getIntent().getStringExtra("stockcode");
            if (new_stockCode != null) activity.stockCode = new_stockCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String old_stockType = activity.stockType;
        try {
            String new_stockType = activity.getIntent().getStringExtra("stocktype");
            if (new_stockType != null) activity.stockType = new_stockType;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String old_defaultTabKey = activity.defaultTabKey;
        try {
            String new_defaultTabKey = activity.getIntent().getStringExtra("tab");
            if (new_defaultTabKey != null) activity.defaultTabKey = new_defaultTabKey;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // isbottom arrives as a string. A value such as "1" sets pendingScrollFlag to 1, while a
        // non-numeric value prints the parse error and leaves the field unchanged.
        String new_pendingScrollFlag = activity.getIntent().getStringExtra("isbottom");
        if (new_pendingScrollFlag != null) {
            try {
                activity.pendingScrollFlag = Integer.parseInt(new_pendingScrollFlag);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
