/*
 * A RelativeLayout that inflates the IPO info layout. bind writes the reminder's name, end date
 * and content into one text line and makes the detail view open the IPO detail screen for the
 * given security.
 */
package com.zenbedex.ui.market.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.http.model.market.SecurityBasicInfo
import com.zenbedex.http.model.market.StockInfoReminderResp

class StockIpoInfoView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null
): RelativeLayout(context, attrs) {

  init {
    View.inflate(context, com.zenbedex.R.layout.layout_stock_ipo_info, this)
  }

  fun bind(data: StockInfoReminderResp, securityBasicInfo: SecurityBasicInfo) {
    findViewById<TextView>(R.id.text).run {
      text = "${data.name}: ${data.endDate} ${data.content}"
    }

    findViewById<TextView>(R.id.new_stock_detail).run {
      // Each bind replaces the previous click listener, so a view that is bound again opens the
      // most recently bound security.
      setOnClickListener(NewStockDetailClickListener(this@StockIpoInfoView, securityBasicInfo))
    }
  }
}
