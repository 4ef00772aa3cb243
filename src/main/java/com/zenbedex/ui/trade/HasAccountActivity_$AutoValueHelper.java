/*
 * Copies routed intent extras into HasAccountActivity's fields, reading the keys stockname,
 * stockcode, marketcode and tab. When an extra is missing, the field keeps its current value.
 */
package com.zenbedex.ui.trade;

import cn.belnorex.route.api.AutoValueHelper;

public class HasAccountActivity_$AutoValueHelper implements AutoValueHelper {

    @Override
    public void autoValue(Object o) {
        HasAccountActivity target = (HasAccountActivity) o;
        String itemStockName = target.stockName;
        try {
            // The extra is read twice, once for the null test and once for the value; any
            // exception is printed and the old value stays.
            itemStockName = target.getIntent().getStringExtra("stockname") == null ? itemStockName : target.getIntent().getStringExtra("stockname");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.stockName = itemStockName;
        String itemStockCode = target.stockCode;
        try {
            itemStockCode = target.getIntent().getStringExtra("stockcode") == null ? itemStockCode : target.getIntent().getStringExtra("stockcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.stockCode = itemStockCode;
        String itemMarketCode = target.marketCode;
        try {
            itemMarketCode = target.getIntent().getStringExtra("marketcode") == null ? itemMarketCode : target.getIntent().getStringExtra("marketcode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        target.marketCode = itemMarketCode;
        int itemTab = target.tab;
        String parse_tab = target.getIntent().getStringExtra("tab");
        if (parse_tab != null) {
            try {
                // A non-numeric tab such as "abc" throws, is printed and leaves tab unchanged; a
                // null tab extra skips parsing.
                itemTab = Integer.parseInt(parse_tab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        target.tab = itemTab;

    }
}
