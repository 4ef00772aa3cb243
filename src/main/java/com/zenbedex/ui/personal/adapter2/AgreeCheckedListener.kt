/*
 * Reacts to the agree checkbox by storing its state in the shared ProtocolCheckState, clearing the
 * disagree box when agreeing, and then notifying the state's listener.
 */
package com.zenbedex.ui.personal.adapter2

import com.zenbedex.ui.personal.viewmodel.ProtocolCheckState

class AgreeCheckedListener(private val viewModel: ProtocolCheckState, private val holder: ProtocolConfirmBinder.ProtocolConfirmViewHolder) : android.widget.CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: android.widget.CompoundButton?, isChecked: Boolean) {
        viewModel.isChecked = isChecked
        if (isChecked) {
            holder.disagreeBox.isChecked = false
        }
        // The listener is called on every change, including when agree is unchecked.
        viewModel.listener?.onDone()
    }
}
