/*
 * Copies the "marketcode" intent extra into MarginStockActivity.marketCode when present, leaving
 * "hk" otherwise; exceptions while reading the intent are printed and swallowed.
 */
package com.zenbedex.ui.market.tabview;

import cn.belnorex.route.api.AutoValueHelper;

public class MarginStockActivity_$AutoValueHelper implements AutoValueHelper {
  @Override
  public void autoValue(final Object o) {
    final MarginStockActivity target = (MarginStockActivity) o;
    String defaultValue = target.marketCode;
    try {
      String mcode = target.getIntent().getStringExtra("marketcode");
      if (mcode != null)
        target.marketCode = mcode;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
