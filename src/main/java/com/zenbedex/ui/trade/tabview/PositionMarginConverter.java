/*
 * Turns a position-and-fund response into the MarginInfo for the margin dialog, and hands the
 * successful response to the holding tab to display. onPerform begins with placeholder values:
 * NaN, "--" and -1. It overwrites four of them only when the response carries a monitor group.
 */
package com.zenbedex.ui.trade.tabview;

import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.widget.margindialog.MarginDataLoader;
import com.zenbedex.widget.margindialog.MarginInfo;

class PositionMarginConverter extends MarginDataLoader.ResultListener<PositionAndFundResp.PositionAndFund> {
  final HoldingTabView positionTab;

  PositionMarginConverter(HoldingTabView holdingTabView) {
    this.positionTab = holdingTabView;
  }

  @Override
  protected void onSuccess(PositionAndFundResp.PositionAndFund positionAndFund) {
    this.positionTab.showPositionFund(positionAndFund);
  }

  @Override
  protected MarginInfo onPerform(PositionAndFundResp.PositionAndFund data) {
    PositionAndFundResp.MvMonitorGroup group = data.getMvMonitorGroup();
    // These placeholders are what the dialog gets whenever the monitor group is null.
    MarginInfo info = new MarginInfo(Double.NaN, Double.NaN, "--", "--", -1F, -1F, -1F, -1F);
    if (group != null) {
      // The four setters are filled in order from marginRatio, mrgRatioWarn, mrgRatioCall and
      // mrgRatioSell. Only the first uses the default scale; the other three pass "100".
      info.setCnyMarginRatio(AccountHelper.multiplyByScale(group.getMarginRatio()));
      info.setUsdMarginRatio(AccountHelper.multiplyByScale(group.getMrgRatioWarn(), "100"));
      info.setCnyMarginLimit(AccountHelper.multiplyByScale(group.getMrgRatioCall(), "100"));
      info.setUsdMarginLimit(AccountHelper.multiplyByScale(group.getMrgRatioSell(), "100"));
    }
    return info;
  }
}
