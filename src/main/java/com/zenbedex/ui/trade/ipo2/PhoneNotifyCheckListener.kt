/*
 * Copies the phone checkbox state into the notify settings model, then refreshes the settings. The
 * refresh is skipped when `settings` is null.
 */
package com.zenbedex.ui.trade.ipo2

import android.widget.CompoundButton
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.ui.trade.viewmodel.NotifySettingsModel

internal class PhoneNotifyCheckListener(
    private val phoneNumber: String,
    private val item: NotifySettingsModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
        LoggerFacade.info("ipo trade progress phone notify view is checked changed, isChecked = $isChecked")
        item.phoneModel.enabled = isChecked
        item.settings?.refresh()
    }
}
