/*
 * Applies the select-all checkbox state to every recognised item. It then refreshes the import
 * button and redraws all rows so their boxes match the new flags.
 */
package com.zenbedex.ui.portfolio

import android.view.View
import android.widget.CheckBox

import cn.belnorex.logger.LoggerFacade

class SelectAllListener(private val activity: PhotoRecognitionActivity, private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checked = checkBox.isChecked
        LoggerFacade.info("select all recognition results, isChecked = $checked")
        activity.adapter.getData().forEach {
            it.isSelected = checked
        }
        activity.refreshSelectionState()
        activity.adapter.notifyDataSetChanged()
    }
}
