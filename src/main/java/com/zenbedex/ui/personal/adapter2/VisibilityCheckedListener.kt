/*
 * Collapses the tips row's content while its checkbox is checked and shows it again when
 * unchecked; GONE also frees the content's layout space.
 */
package com.zenbedex.ui.personal.adapter2

class VisibilityCheckedListener(private val holder: StreamingTipsBinder.StreamingTipsViewHolder) : android.widget.CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
        holder.contentView.visibility = if (isChecked) android.view.View.GONE else android.view.View.VISIBLE
    }

}
