/*
 * Copies a result row's checkbox state into that row's SecurityWrapper, then has the activity
 * recount selections so the import button and select-all box follow.
 */
package com.zenbedex.ui.portfolio

import android.view.View

class ItemCheckListener(private val holder: PhotoRecognitionActivity.ResultViewHolder,
                        private val activity: PhotoRecognitionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.getData().isSelected = holder.checkBox.isChecked
        activity.refreshSelectionState()
    }
}
