/*
 * Fills a confirmation dialog with the details of a streaming apply request held in a
 * StreamingApplyDetail and handles the dialog's order-result callbacks. fillContent picks one of
 * two layouts by applyType and appends rows to the shared content list. IndexedFlag items become
 * section titles and SelectableItem items become label/value rows, drawn by the binders registered
 * in registerItemViews. bindExtraViews hides two account text views. The callbacks show error
 * toasts, close the dialog, or finish the host activity.
 */
package com.zenbedex.widget.keyboard

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.ui.personal.viewmodel.StreamingApplyDetail
import com.zenbedex.ui.trade.view.OrderResultView
import com.zenbedex.widget.keyboard.adapter.StreamingTitleAdapter
import com.zenbedex.widget.keyboard.adapter.StreamingValueAdapter
import com.zenbedex.widget.keyboard.model.IndexedFlag
import com.zenbedex.widget.keyboard.model.SelectableItem
import me.drakeet.multitype.MultiTypeAdapter

abstract class StreamingApplyKeyboard(context: Context, private val streamingApplyModel: StreamingApplyDetail) :
        BaseKeyboardDialog<Any>(context), OrderResultView {

    /**
     * Both model types added in fillContent must be registered here, or they have no binder.
     * IndexedFlag renders as a section title and SelectableItem as a key/value row.
     */
    override fun registerItemViews(contentAdapter: MultiTypeAdapter) {
        contentAdapter.apply {
            register(IndexedFlag::class.java, StreamingTitleAdapter())
            register(SelectableItem::class.java, StreamingValueAdapter())
        }
    }

    override fun fillContent(contentList: MutableList<Any>, data: Any?) {
        addFieldsByType(contentList)
    }

    private fun addFieldsByType(list: MutableList<Any>) {
        // Only the exact string "streaming_apply_effective" selects the three-section payment
        // layout. Any other applyType falls through to the flat service list.
        if (streamingApplyModel.applyType == "streaming_apply_effective") addPaymentFields(list)
        else addServiceFields(list)
    }

    private fun addServiceFields(list: MutableList<Any>) {
        with(streamingApplyModel) {
            // Only this first row passes true, which gives it a 5dp top margin in
            // StreamingValueAdapter. The other rows get 8dp.
            list.add(SelectableItem(R.string.service_name, serviceName, true))
            list.add(SelectableItem(R.string.payment_account, paymentAccount))
            list.add(SelectableItem(R.string.payment_cycle, paymentCycle))
            list.add(SelectableItem(R.string.payment_amount, monthlyPaymentAmount))
            list.add(SelectableItem(R.string.service_start_date, serviceStartDate))
            list.add(SelectableItem(R.string.service_termination_date, serviceTerminationDate))
        }
    }

    private fun addPaymentFields(list: MutableList<Any>) {
        with(streamingApplyModel) {
            // The true flag gives the first section title a 5dp top margin. The later titles get
            // 15dp, which separates the sections.
            list.add(IndexedFlag(R.string.accounts_receivable, true))
            list.add(SelectableItem(R.string.payee_name, payeeName))
            list.add(SelectableItem(R.string.beneficiary_bank_name, beneficiaryBankName))

            // The payment_amount and payment_account labels appear again in the monthly section.
            // Each one is bound to its own field here, so the repeated labels are intended.
            list.add(IndexedFlag(R.string.first_month_payment))
            list.add(SelectableItem(R.string.payment_amount, firstPaymentAmount))
            list.add(SelectableItem(R.string.first_payment_date, firstPaymentDate))
            list.add(SelectableItem(R.string.effective_date, effectiveDate))
            list.add(SelectableItem(R.string.payment_account, paymentAccount))

            list.add(IndexedFlag(R.string.monthly_payment))
            list.add(SelectableItem(R.string.payment_amount, monthlyPaymentAmount))
            list.add(SelectableItem(R.string.payment_account, paymentAccount))
            list.add(SelectableItem(R.string.reference_postscript, referencePostscript))
        }
    }

    override fun bindExtraViews(decorView: View, contentList: List<Any>) {
        // The decor view must contain both ids. Otherwise the lookup yields null and setting
        // visibility throws.
        decorView.findViewById<TextView>(R.id.tv_security_account_info).visibility = View.GONE
        decorView.findViewById<TextView>(R.id.tv_settlement_account_info).visibility = View.GONE
    }

    /**
     * The title argument is not used. Only the code and the content reach the toast helper.
     */
    override fun showOrderError(errorCode: Int?, content: String?, title: String) {
        TradeErrorMessageHelper.showErrorToast(context, errorCode, content)
    }

    /**
     * Closing the loading state dismisses this whole dialog, not a separate progress view.
     */
    override fun hideLoading() {
        dismiss()
    }

    /**
     * Finishes the host activity, so the screen behind the dialog closes as well.
     */
    override fun closeDialog() {
        activity.finish()
    }
}
