/*
 * Shows the compare hint layout in a PositionDialog anchored to the tapped view. It reaches the
 * frame's context through the HelpVisibilityListener's owner.
 */
package com.zenbedex.ui.market.detail

import android.view.View
import com.zenbedex.R
import com.zenbedex.widget.dialog2.PositionDialog

internal class CompareHintClickListener(private val owner: HelpVisibilityListener) : View.OnClickListener {

    override fun onClick(view: View) {
        PositionDialog(owner.owner.mContext).apply {
            setContentView(R.layout.layout_popup_compare_hint)
            showAt(view, 0, -15)
        }
    }
}
