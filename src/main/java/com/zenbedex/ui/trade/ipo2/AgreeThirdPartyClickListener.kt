/*
 * Handles a tap on the agree box of a third-party protocol row, keeping the agree and disagree
 * boxes mutually exclusive and then calling onDone on the item's model.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import android.widget.CheckBox
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.ToggleItemModel

internal class AgreeThirdPartyClickListener(
        private val box: CheckBox, private val item: ToggleItemModel, private val holder: IpoThirdPartyProtocolAdapter.ThirdPartyViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        LoggerFacade.info("agree third party protocol")
        // A null flag counts as false, so the first tap on a fresh row sets checked to true.
        item.checked = !(item.checked ?: false)
        box.isChecked = true
        box.isEnabled = false
        holder.disagreeCheckBox.isChecked = false
        holder.disagreeCheckBox.isEnabled = true
        item.model?.onDone()
    }
}
