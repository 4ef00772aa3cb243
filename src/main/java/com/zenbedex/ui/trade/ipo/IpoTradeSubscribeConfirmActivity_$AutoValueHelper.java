/*
 * Copies five string extras from the launch Intent of an IpoTradeSubscribeConfirmActivity into
 * same-named fields, using the same rules as the protocol screen. Keys are the lowercase field
 * names, a null extra leaves the field unchanged, and each read catches and prints its own
 * exception so the rest still run.
 */
package com.zenbedex.ui.trade.ipo;

import cn.belnorex.route.api.AutoValueHelper;

public class IpoTradeSubscribeConfirmActivity_$AutoValueHelper implements AutoValueHelper {
  @Override
  public void autoValue(Object o) {
    IpoTradeSubscribeConfirmActivity target = (IpoTradeSubscribeConfirmActivity)o;

    // The field's existing value is the fallback when "subscribetype" is not in the Intent.
    target.subscribeType = target.subscribeType;
    try {
      String subscribeType = target.getIntent().getStringExtra("subscribetype");
      if (subscribeType != null) target.subscribeType = subscribeType;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.marketCode = target.marketCode;
    try {
      String marketCode = target.getIntent().getStringExtra("marketcode");
      if (marketCode != null) target.marketCode = marketCode;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.stockCode = target.stockCode;
    try {
      String stockCode = target.getIntent().getStringExtra("stockcode");
      if (stockCode != null) target.stockCode = stockCode;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.stockName = target.stockName;
    try {
      String stockName = target.getIntent().getStringExtra("stockname");
      if (stockName != null) target.stockName = stockName;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.stockType = target.stockType;
    try {
      String stockType = target.getIntent().getStringExtra("stocktype");
      if (stockType != null) target.stockType = stockType;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
