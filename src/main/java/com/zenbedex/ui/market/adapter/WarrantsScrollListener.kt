/*
 * Registered on the header once per row holder. When the header scrolls and linkage is on, it
 * smooth-scrolls that row to the same offset.
 */
package com.zenbedex.ui.market.adapter

import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView

internal class WarrantsScrollListener(private val adapter: WarrantsAdapter, private val holder: WarrantsViewHolder) : LinkageHorizontalScrollView.OnScrollChangedListener {

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        if (adapter.isScrollSyncEnabled) {
            holder.itemScrollView.smoothScrollTo(x, y)
        }
    }
}
