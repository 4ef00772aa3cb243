/*
 * Handles the disagree checkbox of the protocol confirmation row. Checking it withdraws agreement
 * in both the state and the UI and shows a toast. The state's listener is told on every change.
 */
package com.zenbedex.ui.personal.adapter2

import cn.belnorex.ui.core.SuperToast
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.ProtocolCheckState

class DisagreeCheckedListener(private val viewModel: ProtocolCheckState, private val holder: ProtocolConfirmBinder.ProtocolConfirmViewHolder) : android.widget.CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            viewModel.isChecked = false
            // If agree was checked, unchecking it here also fires AgreeCheckedListener, which
            // writes false again and calls onDone, so the listener can run twice for one tap.
            holder.agreeBox.isChecked = false
            SuperToast.showResId(holder.itemView.context, R.string.must_agree_the_above_terms_to_apply)
        }
        viewModel.listener?.onDone()
    }
}
