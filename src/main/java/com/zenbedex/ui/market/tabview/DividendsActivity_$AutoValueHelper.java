/*
 * Copies the "marketid" intent extra into DividendsActivity.marketId when present, keeping "hk"
 * otherwise; exceptions while reading the intent are printed and ignored.
 */
package com.zenbedex.ui.market.tabview;

import cn.belnorex.route.api.AutoValueHelper;

public class DividendsActivity_$AutoValueHelper implements AutoValueHelper {
  @Override
  public void autoValue(final Object o) {
    final DividendsActivity target = (DividendsActivity) o;
    String defaultValue = target.marketId;
    try {
      String mid = target.getIntent().getStringExtra("marketid");
      if (mid != null)
        target.marketId = mid;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
