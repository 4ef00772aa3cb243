/*
 * Copies a button's checked state into the issuer item at the holder's current adapter position,
 * keeping the model in step with the view.
 */
package com.zenbedex.ui.market.adapter

import android.widget.CompoundButton

internal class IssuerCheckedListener(private val adapter: IssuerFilterAdapter, private val holder: CheckableViewHolder) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        adapter.issuers[holder.adapterPosition].updateSelected(isChecked)
    }
}
