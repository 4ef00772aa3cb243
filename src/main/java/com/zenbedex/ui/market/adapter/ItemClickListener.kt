/*
 * Handles a click on an issuer button after its state has toggled: checkboxes update position 0
 * and always notify, while the radio item syncs the others only when it is checked.
 */
package com.zenbedex.ui.market.adapter

import android.view.View

internal class ItemClickListener(private val adapter: IssuerFilterAdapter, private val holder: CheckableViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        val isChecked = holder.button.isChecked
        if (!holder.isRadio) {
            adapter.setAllChecked(isChecked)
            adapter.onSelectionChanged()
        } else if (isChecked) {
            adapter.triggerSync()
        }
    }
}
