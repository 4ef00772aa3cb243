/*
 * Renders one subscription record card from a StreamingService. The round value picks which
 * optional rows show, the status text and color, and the card background; the shared fields are
 * then filled for every round. A helper toggles the expiration, cancel and deduction rows as
 * label/value groups, so each branch only states which groups it wants. A cancel tap goes through
 * RecordCancelClickListener back to the record's own onCancelAction. Every branch sets visibility,
 * status and background because holders are recycled across records of different rounds.
 */
package com.zenbedex.ui.personal.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.roundview.RoundConstraintLayout
import com.zenbedex.R
import com.zenbedex.ui.personal.viewmodel.StreamingService
import me.drakeet.multitype.ItemViewBinder

class StreamingRecordBinder : ItemViewBinder<StreamingService, StreamingRecordBinder.StreamingRecordViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StreamingRecordViewHolder {
        val view = inflater.inflate(R.layout.item_streaming_apply_record_item, parent, false)
        return StreamingRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: StreamingRecordViewHolder, item: StreamingService) {
        val context = holder.itemView.context
        // Round 1 shows the deduction row, filled from payDate, and only status 3 also shows the
        // cancel button and divider. Rounds 2 and 3 show the expiration date and differ only in
        // status text, status color and background. Any other round hides every optional row.
        when(item.round) {
            1 -> {
                if (item.status == 3) {
                    updateActionVisibility(holder, expirationOn = false, cancelOn = true, deductionOn = true)
                    // A new listener is set on each bind so a tap reports this record. In branches
                    // where cancelView is GONE, any listener left from a previous record cannot be
                    // tapped.
                    holder.cancelView.setOnClickListener(RecordCancelClickListener(item))
                } else {
                    updateActionVisibility(holder, expirationOn = false, cancelOn = false, deductionOn = true)
                }
                holder.deductionDateValueView.text = item.payDate
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.app_color_21ce99))
                holder.statusView.text = context.getString(R.string.effective_status)
                holder.contentLayout.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.st_bg_holding_main_item))
            }
            2 -> {
                // deductionOn stays at its default of false, so a holder that last showed a round
                // 1 record loses its deduction row here.
                updateActionVisibility(holder, expirationOn = true, cancelOn = false)
                holder.expirationDateValueView.text = item.expirationDate
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.st_text_hint_yellow))
                holder.statusView.text = context.getString(R.string.pending_cancellation_status)
                holder.contentLayout.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.st_bg_holding_main_item))
            }
            3 -> {
                updateActionVisibility(holder, expirationOn = true, cancelOn = false)
                holder.expirationDateValueView.text = item.expirationDate
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.app_color_80_ff4a4a))
                holder.statusView.text = context.getString(R.string.failure_status)
                holder.contentLayout.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_80_1f2228))
            }
            else -> {
                updateActionVisibility(holder, expirationOn = false, cancelOn = false)
                holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.white_color_70))
                // Cleared so a recycled holder does not keep the previous record's status text.
                holder.statusView.text = ""
                holder.contentLayout.delegate.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color_80_1f2228))
            }
        }

        // These are filled after the when for every round, so they never depend on the branch
        // taken.
        holder.serviceNameView.text = item.serviceName
        holder.paymentAccountView.text = item.paymentAccount
        holder.paymentCycleView.text = item.paymentCycle
        holder.paymentAmountView.text = item.paymentAmount
        holder.submitDateView.text = item.submitDate
        holder.effectiveDateView.text = item.effectiveDate
    }

    /**
     * Looks up all fourteen views once per inflated card.
     */
    class StreamingRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentLayout: RoundConstraintLayout = itemView.findViewById(R.id.rcl_streaming_record_content)
        val serviceNameView: TextView = itemView.findViewById(R.id.tv_streaming_record_service_name_value)
        val paymentAccountView: TextView = itemView.findViewById(R.id.tv_streaming_record_payment_account_value)
        val paymentCycleView: TextView = itemView.findViewById(R.id.tv_streaming_record_payment_cycle_value)
        val paymentAmountView: TextView = itemView.findViewById(R.id.tv_streaming_record_payment_amount_value)
        val statusView: TextView = itemView.findViewById(R.id.tv_streaming_record_status_value)
        val submitDateView: TextView = itemView.findViewById(R.id.tv_streaming_record_submit_date_value)
        val effectiveDateView: TextView = itemView.findViewById(R.id.tv_streaming_record_effective_date_value)
        val expirationDateLabelView: TextView = itemView.findViewById(R.id.tv_streaming_record_expiration_date)
        val expirationDateValueView: TextView = itemView.findViewById(R.id.tv_streaming_record_expiration_date_value)
        val deductionDateLabelView: TextView = itemView.findViewById(R.id.tv_streaming_record_deduction_date)
        val deductionDateValueView: TextView = itemView.findViewById(R.id.tv_streaming_record_deduction_date_value)
        val bottomLineView: View = itemView.findViewById(R.id.view_streaming_record_bottom_line)
        val cancelView: TextView = itemView.findViewById(R.id.tv_streaming_record_cancel)
    }

    /**
     * Shows or hides three row groups using View.GONE, so hidden rows take no space, and the
     * divider always matches the cancel button. For example, expirationOn = true and cancelOn =
     * false, with the default deduction flag, shows only the expiration label and value.
     */
    private fun updateActionVisibility(
        holder: StreamingRecordViewHolder,
        expirationOn: Boolean,
        cancelOn: Boolean,
        deductionOn: Boolean = false
    ) {
        // 失效日期
        holder.expirationDateLabelView.visibility = if (expirationOn) View.VISIBLE else View.GONE
        holder.expirationDateValueView.visibility = if (expirationOn) View.VISIBLE else View.GONE

        // 底部分割线 && 取消按钮
        holder.bottomLineView.visibility = if (cancelOn) View.VISIBLE else View.GONE
        holder.cancelView.visibility = if (cancelOn) View.VISIBLE else View.GONE

        // 扣款日期
        holder.deductionDateLabelView.visibility = if (deductionOn) View.VISIBLE else View.GONE
        holder.deductionDateValueView.visibility = if (deductionOn) View.VISIBLE else View.GONE
    }
}
