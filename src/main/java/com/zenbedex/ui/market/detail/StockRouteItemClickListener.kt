/*
 * Opens the StockDetail route for a tapped compare row, passing footer as marketCode, badge as
 * stockCode and link as stockType.
 */
package com.zenbedex.ui.market.detail

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import cn.belnorex.route.api.RouteManager

import com.zenbedex.ui.market.adapter.ProgressListAdapter

internal class StockRouteItemClickListener(private val page: CompareProgressPage, private val context: Context) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position) as ProgressListAdapter.ProgressItem?
        if (item != null && !TextUtils.isEmpty(item.badge) && page.presenter.code != item.badge) {
            val route = RouteManager.route("StockDetail")
            route.withString("marketCode", item.footer)
            route.withString("stockCode", item.badge)
            route.withString("stockType", item.link)
            route.go(context)
        }
    }
}
