/*
 * Flips the tips row's checkbox on any click, so tapping the view works like tapping the box.
 */
package com.zenbedex.ui.personal.adapter2

class ToggleClickListener(private val holder: StreamingTipsBinder.StreamingTipsViewHolder) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View?) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }

}
