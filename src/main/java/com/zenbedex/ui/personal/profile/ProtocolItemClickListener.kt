/*
 * Handles a tap on a protocol row by branching on the row's sequence and protocol type code. For
 * sequence 0, it shows the signed-form dialog for W8BEN or opens ProtocolSignActivity with the
 * full model list. Other sequences open the W8BEN signing page, or open a ProtocolDialog that
 * lists every protocol name, with ProtocolClickListener handling the choice.
 */
package com.zenbedex.ui.personal.profile

import android.content.Intent
import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.helper.DialogHelper
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.protocol.ProtocolSignActivity
import com.zenbedex.widget.dialog2.ProtocolDialog

internal class ProtocolItemClickListener(
    internal val activity: PersonalBaseDataActivity,
    private val protocolModel: ProtocolModel,
    internal val protocolModels: List<ProtocolModel>
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (protocolModel.sequence) {
            0 -> if (protocolModel.protocolTypeCode.equals("W8BEN")) {
                DialogHelper.showSignedFormDialog(activity).show()
            } else {
                val intent = Intent(activity, ProtocolSignActivity::class.java)
                intent.putExtra("protocolType", "trade")
                // The cast requires protocolModels to be an ArrayList at runtime; any other List
                // implementation throws ClassCastException here.
                intent.putExtra("protocolModelList", protocolModels as ArrayList<ProtocolModel>)
                intent.putExtra("operateType", 0)
                activity.startActivity(intent)
            }
            else -> {
                // Every non-zero sequence reaches this branch, but only 2 counts as signed, so
                // sequence 1 opens the dialog in unsigned mode.
                val isSigned = protocolModel.sequence == 2
                if (protocolModel.protocolTypeCode.equals("W8BEN")) {
                    // A non-empty sub-account id shows the signatory-only dialog instead of
                    // opening the W8BEN page.
                    if (AccountHelper.getCurrentSubAccountId().isNotEmpty()) {
                        DialogHelper.showSignatoryOnlyDialog(activity).show()
                    } else {
                        LoggerFacade.info("start to open w8ben agreement signing page")
                        JockeyActivity.openUrl(activity, ServerConfig.getInstance().redirectUrl)
                    }
                } else {
                    val protocolDialog = ProtocolDialog(activity, ProtocolClickListener(this, isSigned), isSigned)
                    // Names keep the order of protocolModels, so a position in the dialog matches
                    // the model at the same index.
                    protocolDialog.showProtocolList(protocolModels.map { it.protocolName }.toMutableList())
                }
            }
        }
    }
}
