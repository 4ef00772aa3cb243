/*
 * Hides the tip text while the tip box is checked and shows it while the box is unchecked.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.View
import android.widget.CompoundButton

internal class TermsVisibilityListener(
    private val holder: ProtocolConfirmAdapter.ProtocolConfirmHolder
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        holder.tipContent.visibility = if (isChecked) View.GONE else View.VISIBLE
    }
}
