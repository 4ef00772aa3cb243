/*
 * Handles a pick in the bottom chooser: notifies the state listener, then records and shows the
 * picked item.
 */
package com.zenbedex.ui.remind.adapter

import android.view.View
import android.widget.AdapterView

internal class ChooserItemClickListener(
    private val holder: SelectClickListener
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        holder.adapter.listener.onChanged()

        val item = holder.item
        // Position 2 with defaultIndex 1 stores 3.
        item.selectedIndex = item.defaultIndex + position
        holder.holder.selectView.text = item.selectItems[position]
    }
}
