/*
 * Runs for each tapped list item and shows the help icon only on the row at position 1, where it
 * opens the compare hint popup.
 */
package com.zenbedex.ui.market.detail

import android.view.View
import com.zenbedex.R
import com.zenbedex.ui.market.adapter.ProgressListAdapter

internal class HelpVisibilityListener(val owner:FinanceHKFrame) : ProgressListAdapter.ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val helpIcon = view.findViewById<View>(R.id.help)
        if(position==1){
            helpIcon.visibility = View.VISIBLE
            helpIcon.setOnClickListener(CompareHintClickListener(this))
        }else{
            // Other rows clear the listener as well as hiding the icon, so a view that was set up
            // for row 1 does not keep the hint handler. INVISIBLE keeps the icon's layout space.
            helpIcon.setOnClickListener(null)
            helpIcon.visibility = View.INVISIBLE
        }
    }
}
