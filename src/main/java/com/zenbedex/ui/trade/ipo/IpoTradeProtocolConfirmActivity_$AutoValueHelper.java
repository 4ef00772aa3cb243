/*
 * Copies eight string extras from the launch Intent of an IpoTradeProtocolConfirmActivity into
 * fields of the same names. Each extra is read by an all-lowercase key such as
 * "onlineprotocolurl". A missing extra yields null and leaves the field holding whatever it
 * already had. Each read has its own try block, so an exception on one field is printed and the
 * later fields are still filled. The cast at the top is outside any try block, so passing any
 * other object type throws.
 */
package com.zenbedex.ui.trade.ipo;

import cn.belnorex.route.api.AutoValueHelper;

public class IpoTradeProtocolConfirmActivity_$AutoValueHelper implements AutoValueHelper {
  @Override
  public void autoValue(Object o) {
    IpoTradeProtocolConfirmActivity target = (IpoTradeProtocolConfirmActivity)o;

    // The self-assignment changes nothing; the value the field already holds is what remains when
    // the extra below is absent.
    target.subscribeType = target.subscribeType;
    try {
      // Callers must put the extra under the lowercase key, so "subscribeType" with a capital T
      // would not be found here.
      String subscribeType = target.getIntent().getStringExtra("subscribetype");
      if (subscribeType != null) target.subscribeType = subscribeType;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.onlineProtocolUrl = target.onlineProtocolUrl;
    try {
      String onlineProtocolUrl = target.getIntent().getStringExtra("onlineprotocolurl");
      if (onlineProtocolUrl != null) target.onlineProtocolUrl = onlineProtocolUrl;
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    target.onlineProtocolFileSize = target.onlineProtocolFileSize;
    try {
      String onlineProtocolFileSize = target.getIntent().getStringExtra("onlineprotocolfilesize");
      if (onlineProtocolFileSize != null) target.onlineProtocolFileSize = onlineProtocolFileSize;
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

    // The flag is kept as a String; an extra stored under this key as a boolean reads back as null
    // here, so the field keeps its prior value.
    target.isNeedHkAddress = target.isNeedHkAddress;
    try {
      String isNeedHkAddress = target.getIntent().getStringExtra("isneedhkaddress");
      if (isNeedHkAddress != null) target.isNeedHkAddress = isNeedHkAddress;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
