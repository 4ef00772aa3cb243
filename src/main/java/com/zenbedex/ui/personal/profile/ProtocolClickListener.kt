/*
 * Handles a tap on a trade protocol row. When signing is not required, it opens
 * ProtocolSignActivity with the owner's protocol list, operate type 1 and result notification on.
 * Otherwise it runs the phone-permission tip check and opens the bottom contact chooser in its
 * callback.
 */
package com.zenbedex.ui.personal.profile

import android.content.Intent
import android.view.View
import com.zenbedex.helper.PermissionTipChecker
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.protocol.ProtocolSignActivity
import com.zenbedex.widget.dialog2.BottomChooseDialog

internal class ProtocolClickListener(private val owner: ProtocolItemClickListener,
                                            private val signRequired: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!signRequired) {
            val intent = Intent(owner.activity, ProtocolSignActivity::class.java)
            intent.putExtra("protocolType", "trade")
            // The cast requires protocolModels to be an ArrayList at runtime; otherwise it throws
            // ClassCastException.
            intent.putExtra("protocolModelList", owner.protocolModels as ArrayList<ProtocolModel>)
            intent.putExtra("operateType", 1)
            intent.putExtra("resultNotify", true)
            owner.activity.startActivity(intent)
        } else {
            PermissionTipChecker.checkPermissionTip(owner.activity, "permission_manage_phone") {
                BottomChooseDialog.showContactChooser(owner.activity)
            }
        }
    }
}
