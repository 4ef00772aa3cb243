/*
 * Copies four string extras from the detail activity's intent, "marketcode", "stockcode",
 * "stockname" and "stocktype", into its fields; an absent extra leaves its field unchanged.
 */
package com.zenbedex.ui.market.newstock;

import cn.belnorex.route.api.AutoValueHelper;

public class NewStockDetailActivity_$AutoValueHelper implements AutoValueHelper{

  @Override
  public void autoValue(Object obj) {
    NewStockDetailActivity bindingVar = (NewStockDetailActivity)obj;

    try {
        // Each extra has its own try block, so a failure reading one is printed and the others are
        // still copied.
        java.lang.String tmp = ((NewStockDetailActivity) bindingVar).getIntent().getStringExtra("marketcode");
        if (tmp != null) {
            bindingVar.marketCode = tmp;
        }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    try {
        java.lang.String tmp = ((NewStockDetailActivity) bindingVar).getIntent().getStringExtra("stockcode");
        if (tmp != null) {
            bindingVar.stockCode = tmp;
        }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    try {
        java.lang.String tmp = ((NewStockDetailActivity) bindingVar).getIntent().getStringExtra("stockname");
        if (tmp != null) {
            // The "stockname" extra goes to routeStockName rather than to a field named stockName.
            bindingVar.routeStockName = tmp;
        }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }

    try {
        java.lang.String tmp = ((NewStockDetailActivity) bindingVar).getIntent().getStringExtra("stocktype");
        if (tmp != null) {
            bindingVar.stockType = tmp;
        }
    } catch (Exception ignore) {
      ignore.printStackTrace();
    }
  }
}
