/*
 * Flips the row's checkbox on each click, so a tap on the container acts like a tap on the box
 * itself.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View

internal class DisclaimerClickListener(private val holder: IpoDisclaimerBinder.DisclaimerViewHolder) :
    View.OnClickListener {

    override fun onClick(view: View) {
        holder.checkBox.isChecked = !holder.checkBox.isChecked
    }
}
