/*
 * Click handler that opens the IPO detail screen using the context of the StockIpoInfoView it
 * belongs to and the market code, security code, name and type of one SecurityBasicInfo.
 */
package com.zenbedex.ui.market.widget

import android.view.View
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.ui.market.newstock.NewStockDetailActivity

internal class NewStockDetailClickListener(private val parentView: StockIpoInfoView, private val securityInfo: SecurityBasicInfo): View.OnClickListener {
  override fun onClick(v: View?) {
    NewStockDetailActivity.openIpoDetail(parentView.context, securityInfo.marketCode, securityInfo.securityCode, securityInfo.securityName, securityInfo.securityType)
  }
}
