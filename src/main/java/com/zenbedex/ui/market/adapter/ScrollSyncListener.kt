/*
 * WarrantsAdapter.syncScroll adds this after binding a row. It copies the header's scrollX just
 * before the row draws, unregisters itself, and returns true so that the frame still draws.
 */
package com.zenbedex.ui.market.adapter

import android.view.ViewTreeObserver
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView

/**
 * 绘制前将 item 的滚动位置同步为 header scroll view 的滚动位置，只执行一次
 */
class ScrollSyncListener internal constructor(
    private val adapter: WarrantsAdapter,
    private val scrollView: LinkageHorizontalScrollView
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        scrollView.scrollX = adapter.headerScrollView.scrollX
        scrollView.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
