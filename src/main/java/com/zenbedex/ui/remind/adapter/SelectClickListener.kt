/*
 * On a tap of a select row, opens a BottomChooseDialog that lists the item's choices with their
 * explanations and title.
 */
package com.zenbedex.ui.remind.adapter

import android.view.View
import com.zenbedex.ui.remind.model.SelectRemindItem
import com.zenbedex.widget.dialog2.BottomChooseDialog

internal class SelectClickListener(
    val adapter: SelectItemAdapter,
    val holder: SelectItemAdapter.SelectViewHolder,
    val item: SelectRemindItem
) : View.OnClickListener {

    override fun onClick(v: View?) {
        BottomChooseDialog.builder(holder.itemView.context).apply {
            setItems(item.selectItems)
            setSubtitles(item.selectExplain)
            setTitle(item.title)

            // The chooser reaches the adapter, holder and item through this listener's public
            // fields.
            setOnItemClickListener(ChooserItemClickListener(this@SelectClickListener))
        }.build() .show()
    }
}
