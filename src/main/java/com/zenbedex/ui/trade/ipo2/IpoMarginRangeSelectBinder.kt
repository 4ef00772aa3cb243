/*
 * Binds the margin-subscription row, where the user picks between the flatlyPrice and customPrice
 * modes, each shown in its own container under a checkbox. onBindViewHolder reads
 * marginSubscribeType from the IpoLoanModel and sets which container is visible and which checkbox
 * is checked and locked. It then fills the visible container's pickers. The select listeners write
 * the user's picks back into the same model and refresh its trade settings. Check listeners are
 * detached before the boxes are set and reattached at the end, and the internal invoke methods
 * expose the reset helpers and the adapter to the row's listeners.
 */
package com.zenbedex.ui.trade.ipo2

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.ui.trade.format.MoneyFormatter
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.widget.IpoTradeNumberSelectView
import com.zenbedex.widget.keyboard.KeyboardEditText
import me.drakeet.multitype.ItemViewBinder

class IpoMarginRangeSelectBinder :
    ItemViewBinder<IpoLoanModel, IpoMarginRangeSelectBinder.MarginRangeSelectViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarginRangeSelectViewHolder {
        val itemView = inflater.inflate(R.layout.item_ipo_trade_margin_range_select, parent, false)
        return MarginRangeSelectViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) {
        val context = holder.itemView.context
        // Available-funds text, built from the money type and the funds value formatted by
        // MoneyFormatter; it is reused as the title of every picker in this row.
        val tradeAvailableFunds = context.getString(
            R.string.ipo_trade_available_funds,
            item.moneyType,
            MoneyFormatter.formatNumber(item.ipoTradeAvailableFunds)
        )
        // Detach both listeners first; otherwise the isChecked writes below would fire the
        // listeners left from this holder's previous bind.
        holder.flatlyCheckBox.setOnCheckedChangeListener(null)
        holder.customCheckBox.setOnCheckedChangeListener(null)

        // Any other value of marginSubscribeType leaves both checkboxes and containers as they
        // were from the holder's last bind.
        when (item.marginSubscribeType) {
            "flatlyPrice" -> {
                holder.flatlyContainer.visibility = View.VISIBLE
                holder.flatlyCheckBox.apply {
                    alpha = 1.0f
                    isChecked = true
                    // The active mode's box is checked and disabled so tapping it cannot uncheck
                    // it; the mode changes only by checking the other box.
                    isEnabled = false
                }
                holder.customContainer.visibility = View.GONE
                holder.customCheckBox.apply {
                    isChecked = false
                    isEnabled = true
                }
                bindFlatlyPrice(context, tradeAvailableFunds, holder, item)
            }
            "customPrice" -> {
                holder.flatlyContainer.visibility = View.GONE
                holder.flatlyCheckBox.apply {
                    // The flat-price box is dimmed to 0.3 alpha and disabled when
                    // interestNumberList is empty, so that mode can only be entered when there is
                    // something to pick.
                    alpha = if (item.interestNumberList.isEmpty()) 0.3f else 1.0f
                    isChecked = false
                    isEnabled = item.interestNumberList.isNotEmpty()
                }
                holder.customContainer.visibility = View.VISIBLE
                holder.customCheckBox.apply {
                    isChecked = true
                    isEnabled = false
                }
                bindCustomPrice(context, tradeAvailableFunds, holder, item)
                item.marginSubscribeType = "customPrice"
            }
            "default" -> {
                holder.flatlyContainer.visibility = View.GONE
                holder.flatlyCheckBox.apply {
                    val hadInterest = item.interestNumberList.isNotEmpty()
                    alpha = if (hadInterest) 1.0f else 0.3f
                    isChecked = false
                    isEnabled = hadInterest
                }
                holder.customContainer.visibility = View.GONE
                holder.customCheckBox.apply {
                    isChecked = false
                    isEnabled = true
                }
            }
        }
        // Reattached only after every programmatic isChecked write above, so they react to later
        // changes only; each gets this binder, the holder and the item.
        holder.flatlyCheckBox.setOnCheckedChangeListener(FlatlyPriceCheckListener(this, holder, item))
        holder.customCheckBox.setOnCheckedChangeListener(CustomPriceCheckListener(this, holder, item))
    }

    private fun bindCustomPrice(
        context: Context,
        tradeAvailableFunds: String,
        holder: MarginRangeSelectViewHolder,
        item: IpoLoanModel
    ) {
        // Range picker options come from rangeModelList, and the shown selection is built from
        // selectedNumberList.
        holder.customRangeSelect.setTradeNumbers(TradeDataMapper.formatRangeTexts(context, item.rangeModelList))
        holder.customRangeSelect.setHintText(context.getString(R.string.ipo_trade_number_range_select_hint))
        holder.customRangeSelect.setSelectText(
            TradeDataMapper.formatRangeText(
                context,
                item.selectedNumberList
            )
        )
        holder.customRangeSelect.setIndicatorTypePickerTitle(tradeAvailableFunds)
        // Picking a range replaces selectedNumberList, clears selectedNumber and repopulates
        // customNumberSelect through this holder.
        holder.customRangeSelect.setOnSelectListener(RangeSelectListener(context, item, tradeAvailableFunds, holder))

        // The number picker lists only the numbers of the chosen range; after a reset the list is
        // empty, so it has no options.
        holder.customNumberSelect.setTradeNumbers(TradeDataMapper.formatNumberTexts(context, item.selectedNumberList))
        holder.customNumberSelect.setHintText(context.getString(R.string.ipo_trade_number_select_hint))
        holder.customNumberSelect.setSelectText(TradeDataMapper.formatRangeItem(context, item.selectedNumber))
        holder.customNumberSelect.setIndicatorTypePickerTitle(tradeAvailableFunds)
        // NumberSelectListener indexes selectedNumberList by the picked position, so these options
        // must keep that list's order.
        holder.customNumberSelect.setOnSelectListener(NumberSelectListener(context, item, tradeAvailableFunds))

        holder.selfFinancingGroup.setOnCheckedChangeListener(TradeTypeCheckListener(this, holder, item))

        holder.customProportionSelect.setTradeNumbers(item.proportionList)
        holder.customProportionSelect.setHintText(context.getString(R.string.ipo_trade_margin_proportion_select_hint))
        // "0" is the unset proportion and shows as empty; any other value gets a percent sign,
        // e.g. "50" becomes "50%", which ProportionSelectListener strips off again.
        holder.customProportionSelect.setSelectText(if (item.selectProportion != "0") "${item.selectProportion}%" else "")
        holder.customProportionSelect.setIndicatorTypePickerTitle(tradeAvailableFunds)
        holder.customProportionSelect.setOnSelectListener(ProportionSelectListener(item, context, tradeAvailableFunds))

        holder.customPriceInput.let { editText ->
            // 添加输入金额内容处理
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // Remove the watcher attached on an earlier bind before adding a new one; otherwise a
            // recycled row would stack watchers, and each edit would also reach earlier models.
            holder.loanAmountWatcher?.let { editText.removeTextChangedListener(it) }
            val loanAmountWatcher = LoanAmountTextWatcher(editText, item, holder)
            editText.addTextChangedListener(loanAmountWatcher)
            // Kept on the holder so the next bind can find and remove it.
            holder.loanAmountWatcher = loanAmountWatcher
            editText.onFocusChangeListener = KeyboardFocusListener(editText, item, holder)
        }
    }

    private fun bindFlatlyPrice(
        context: Context,
        tradeAvailableFunds: String,
        holder: MarginRangeSelectViewHolder,
        item: IpoLoanModel
    ) {
        // The flat-price picker lists interestNumberList and shows the current interestModel as
        // its selection.
        holder.flatlyNumberSelect.setTradeNumbers(TradeDataMapper.formatInterestItems(context, item.interestNumberList))
        holder.flatlyNumberSelect.setSelectText(TradeDataMapper.formatInterestItem(context, item.interestModel))
        holder.flatlyNumberSelect.setHintText(context.getString(R.string.ipo_trade_number_select_hint))
        holder.flatlyNumberSelect.setIndicatorTypePickerTitle(tradeAvailableFunds)
        holder.flatlyNumberSelect.setOnSelectListener(PriceTypeSelectListener(context, item, tradeAvailableFunds))
    }

    /**
     * Returns the model to an unselected state: it clears the interest pick and the number pick
     * and list, checks the self-financing ratio button, and empties the loan amount and
     * proportion.
     */
    private fun resetAll(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) {
        item.interestModel = null
        item.selectedNumber = null
        item.selectedNumberList.clear()

        // RadioGroup.check notifies the group's listener when the selection changes, so this can
        // reach the listener set in bindCustomPrice.
        holder.selfFinancingGroup.check(R.id.rb_self_financing_ratio)
        clearCustomPrice(holder, item)
        resetProportion(holder, item)
    }

    private fun resetProportion(
        holder: MarginRangeSelectViewHolder,
        item: IpoLoanModel
    ) {
        holder.customProportionSelect.setSelectText("")
        // "0" is the unset marker that bindCustomPrice and NumberSelectListener test against.
        item.selectProportion = "0"
    }

    private fun clearCustomPrice(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) {
        holder.customPriceInput.clearFocus()
        holder.customPriceInput.setText("")
        // Set after setText, so the model ends at "0" whatever an attached text watcher wrote
        // during that change.
        item.selfDefinedLoanAmount = "0"
    }

    /**
     * Entry points for the check and select listeners of this row.
     */
    internal fun invokeResetAll(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) = resetAll(holder, item)

    internal fun invokeClearCustomPrice(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) = clearCustomPrice(holder, item)

    internal fun invokeResetProportion(holder: MarginRangeSelectViewHolder, item: IpoLoanModel) = resetProportion(holder, item)

    /**
     * Exposes the adapter this binder is registered with to the row's listeners.
     */
    internal fun invokeTypePool() = adapter

    /**
     * Looks up every row view once; loanAmountWatcher is the only mutable field and tracks the
     * watcher currently on customPriceInput.
     */
    class MarginRangeSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flatlyCheckBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_margin_subscribe_type_flatly_price)
        val flatlyContainer: ViewGroup = itemView.findViewById(R.id.ll_ipo_trade_margin_subscribe_type_flatly_price)
        val flatlyNumberSelect: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_margin_flatly_price_number_select)

        val customCheckBox: CheckBox = itemView.findViewById(R.id.cb_ipo_trade_margin_subscribe_type_enter_custom_price)
        val customContainer: ViewGroup = itemView.findViewById(R.id.ll_ipo_trade_margin_subscribe_type_enter_custom_price)
        val customRangeSelect: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_margin_enter_custom_price_number_range_select)
        val customNumberSelect: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_margin_enter_custom_price_number_select)
        val customProportionSelect: IpoTradeNumberSelectView = itemView.findViewById(R.id.itnsv_ipo_trade_margin_enter_custom_price_proportion_select)
        val customPriceInput: KeyboardEditText = itemView.findViewById(R.id.ket_ipo_trade_margin_enter_custom_price)
        val selfFinancingGroup: RadioGroup = itemView.findViewById(R.id.rg_self_financing)
        var loanAmountWatcher: TextWatcher? = null
    }

}
