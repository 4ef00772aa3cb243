/*
 * Shows the scroll hint icon only while the header row is at its left edge.
 */
package com.zenbedex.ui.market.warrants

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.zenbedex.R
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView

internal class ScrollTipListener(private val activity: WarrantsActivity) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        val ivTip = activity.findViewById<ImageView>(R.id.iv_tip)
        val headerScrollView = activity.findViewById<LinkageHorizontalScrollView>(R.id.header_scroll_view)
        // canScrollHorizontally(-1) is true once the header has scrolled away from its left edge.
        // INVISIBLE keeps the icon's space in the layout.
        ivTip.visibility = if (headerScrollView.canScrollHorizontally(-1)) View.INVISIBLE else View.VISIBLE
    }
}
