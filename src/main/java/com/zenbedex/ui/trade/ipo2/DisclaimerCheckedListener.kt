/*
 * Hides the disclaimer text while the row's checkbox is checked and shows it again when unchecked,
 * acting on the holder it was built with.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import android.widget.CompoundButton

internal class DisclaimerCheckedListener(private val holder: IpoDisclaimerBinder.DisclaimerViewHolder) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        holder.contentView.visibility = if (isChecked) View.GONE else View.VISIBLE
    }
}
