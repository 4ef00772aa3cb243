/*
 * Copies a compound button's checked state into a CheckItemModel, then calls onDone on the item's
 * model if that model is not null.
 */
package com.zenbedex.ui.trade.ipo2

import android.widget.CompoundButton
import com.zenbedex.ui.trade.viewmodel.CheckItemModel

internal class ItemCheckedChangeListener(private val item: CheckItemModel) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.checked = isChecked
        item.model?.onDone()
    }
}
