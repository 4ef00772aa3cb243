/*
 * Opens the protocol sign page for a single protocol when the dialog's sign action is clicked.
 */
package com.zenbedex.ui.trade.ipo

import android.content.Intent
import android.view.View
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.protocol.ProtocolSignActivity

class ProtocolSignClickListener(private val protocolModel: ProtocolModel, private val activity: IpoTradeSubscribeConfirmActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val intent = Intent(activity, ProtocolSignActivity::class.java)
        // The sign page takes a list, so the one model is wrapped in an ArrayList; the other
        // extras are fixed values for this IPO trade page.
        val protocolModels = ArrayList<ProtocolModel>()
        protocolModels.add(protocolModel)
        intent.putExtra("protocolType", "trade")
        intent.putExtra("protocolModelList", protocolModels)
        intent.putExtra("pageTag", "IpoTradePage")
        intent.putExtra("operateType", 1)
        intent.putExtra("resultNotify", true)
        activity.startActivity(intent)
    }
}
