/*
 * Shows a notify dialog with the address tip message and a confirm button. It does not change any
 * model.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import android.view.View
import com.zenbedex.R
import com.zenbedex.widget.dialog.NotifyDialog

internal class ShowHkAddressTipClickListener(private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        val notifyDialogBuilder = NotifyDialog.newBuilder()
        notifyDialogBuilder.setMessage(context.getString(R.string.ipo_trade_protocol_text_need_hk_address_tip))
        notifyDialogBuilder.setPositiveText(context.getString(R.string.confirm))

        // A new dialog is built on each tap, using the context passed in at construction.
        notifyDialogBuilder.create(context).show()
    }
}
