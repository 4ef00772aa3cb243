/*
 * Binds the progress notification row, which holds one checkbox and one masked label each for
 * phone and email. The enabled flags in the model are the source of truth. Checkbox changes write
 * back to them through the phone and email listeners, which then refresh the settings.
 */
package com.zenbedex.ui.trade.ipo2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.viewmodel.NotifySettingsModel
import me.drakeet.multitype.ItemViewBinder

class ProgressNotifyAdapter : ItemViewBinder<NotifySettingsModel, ProgressNotifyAdapter.ProgressNotifyHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProgressNotifyHolder {
        val view = inflater.inflate(R.layout.item_ipo_trade_progress_notify, parent, false)
        return ProgressNotifyHolder(view)
    }

    override fun onBindViewHolder(holder: ProgressNotifyHolder, item: NotifySettingsModel) {
        val phoneNumber = item.phoneModel.value
        with(holder.phoneNotifyBox) {
            // The value "--" marks a missing contact. Such a row is dimmed to 0.3 alpha and
            // disabled, so it cannot be ticked.
            alpha = if (phoneNumber != "--") 1.0f else 0.3f
            isEnabled = phoneNumber != "--"
            // The listener is detached before `isChecked` is set. This stops a recycled checkbox
            // from firing the previous item's listener during binding. It is attached again once
            // the box shows this item's state.
            setOnCheckedChangeListener(null)
            isChecked = item.phoneModel.enabled
            setOnCheckedChangeListener(PhoneNotifyCheckListener(phoneNumber, item))
        }
        holder.phoneNotifyText.text = maskAccount(phoneNumber)

        val emailAddress = item.emailModel.value
        holder.emailNotifyBox.run {
            alpha = if (emailAddress != "--") 1.0f else 0.3f
            isEnabled = emailAddress != "--"
            setOnCheckedChangeListener(null)
            isChecked = item.emailModel.enabled
            setOnCheckedChangeListener(EmailNotifyCheckListener(emailAddress, item))
        }
        holder.emailNotifyText.text = maskEmail(emailAddress)
    }

    // Replaces the last four characters with '*'
    private fun maskAccount(account: String): String {
        // Values of four characters or fewer, including "--", are returned unmasked.
        if (account.length <= 4) {
            return account
        }
        val maskedFront = account.substring(0, account.length - 4)
        return StringBuilder().apply {
            append(maskedFront)
            // The loop runs exactly four times. For example, "abcdefgh" keeps "abcd" and becomes
            // "abcd****".
            for (i in 0 until (account.length - maskedFront.length)) {
                append("*")
            }
        }.toString()
    }

    // Keeps the first three characters of the local part, then four '*' and the domain
    private fun maskEmail(email: String): String {
        return when {
            // Values without '@', such as "--", are returned unchanged.
            !email.contains("@") -> email
            else -> {
                val pos = email.indexOf("@")
                val remainPart = email.substring(pos)
                val leadPart = email.substring(0, pos)
                // A local part "abcdef" becomes "abc****" followed by the '@' and the domain. A
                // local part of three characters or fewer leaves the whole address unmasked.
                if (leadPart.length > 3) {
                    val frontPart = leadPart.substring(0, 3)
                    StringBuilder().apply {
                        append(frontPart)
                        for (i in 0 until 4) {
                            append("*")
                        }
                        append(remainPart)
                    }.toString()
                } else {
                    email
                }
            }
        }
    }

    class ProgressNotifyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val phoneNotifyBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_progress_phone_notify)
        val phoneNotifyText: TextView = itemView.findViewById(R.id.tv_ipo_trade_progress_phone_notify)
        val emailNotifyBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_progress_email_notify)
        val emailNotifyText: TextView = itemView.findViewById(R.id.tv_ipo_trade_progress_email_notify)
    }

    companion object
}
