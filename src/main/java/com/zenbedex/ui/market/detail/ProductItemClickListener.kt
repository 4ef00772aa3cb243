/*
 * Opens the stock detail for a tapped product row, passing the row's footer, badge, subtitle and
 * link to Navigator.
 */
package com.zenbedex.ui.market.detail

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.zenbedex.ui.Navigator
import com.zenbedex.ui.market.adapter.ProgressListAdapter

internal class ProductItemClickListener(private val owner: FinanceHKFrame) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The cast is nullable. The guard below skips null rows, rows with an empty badge, and the
        // row whose badge equals the frame's own stockCode, so tapping the current stock does
        // nothing.
        val item = parent.getItemAtPosition(position) as ProgressListAdapter.ProgressItem?
        if(item == null || TextUtils.isEmpty(item.badge) || owner.stockCode == item.badge) return

        Navigator.openStock(owner.mContext, item.footer, item.badge, item.subtitle, item.link)
    }
}
