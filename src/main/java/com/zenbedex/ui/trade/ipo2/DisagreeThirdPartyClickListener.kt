/*
 * Handles a tap on the disagree box of a third-party protocol row: it locks this box checked,
 * reopens the agree box, and calls onDone on the item's model.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import android.widget.CheckBox
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.ToggleItemModel

internal class DisagreeThirdPartyClickListener(
        private val box: CheckBox, private val item: ToggleItemModel, private val holder: IpoThirdPartyProtocolAdapter.ThirdPartyViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        LoggerFacade.info("disagree third party protocol")
        // Here null counts as true, so the first tap on a fresh row sets checked to false, which
        // the adapter shows as disagree.
        item.checked = !(item.checked ?: true)
        box.isChecked = true
        box.isEnabled = false
        holder.agreeCheckBox.isChecked = false
        holder.agreeCheckBox.isEnabled = true
        item.model?.onDone()
    }
}
