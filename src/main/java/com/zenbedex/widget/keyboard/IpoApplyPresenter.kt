/*
 * A subscription confirmation dialog built on BaseKeyboardDialog. registerItemViews maps three row
 * classes to their adapters, and fillContent builds rows from applyModel alone, using the cash
 * layout when subscribeType is "0" and the margin layout otherwise. After a submission,
 * showApplyResult either shows the submitted details and attaches the caller's dismiss listener,
 * or sorts the failure by result code. hideLoading dismisses the whole dialog, and closeDialog
 * finishes the host activity instead.
 */
package com.zenbedex.widget.keyboard

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.belnorex.utils.DateUtils
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.util.ErrorCodes
import com.zenbedex.ui.trade.view.OrderResultView
import com.zenbedex.ui.trade.viewmodel.SubscribeModel
import com.zenbedex.ui.trade.viewmodel.SubscribeResult
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.dialog.NotifyDialog
import com.zenbedex.widget.keyboard.adapter.KeyValueAdapter
import com.zenbedex.widget.keyboard.adapter.KeyValueHeaderAdapter
import com.zenbedex.widget.keyboard.adapter.TextTipAdapter
import com.zenbedex.widget.keyboard.model.ColoredText
import com.zenbedex.widget.keyboard.model.KeyValueColorItem
import com.zenbedex.widget.keyboard.model.KeyValueSubItem
import me.drakeet.multitype.MultiTypeAdapter

/**
 * <认购确认弹窗>
 * 1、整体内容分为两部分，标红部分，键值对
 */
abstract class IpoApplyPresenter(context: Context, private val applyModel: SubscribeModel) : BaseKeyboardDialog<Any>(context), OrderResultView {

    /**
     * 展示认购结果：成功时显示已提交信息，失败时按错误码处理.
     *
     * @param ipoApplyResultModel
     */
    fun showApplyResult(ipoApplyResultModel: SubscribeResult, onDismissListener: DialogInterface.OnDismissListener) {
        // The dismiss listener is attached only on success; on every failure branch the dialog is
        // dismissed without it.
        if (ipoApplyResultModel.isSuccess) {
            // Passes four strings: the type label, where subscribeType "0" counts as cash, the
            // processing timing chosen by isRequired, the apply time reformatted from
            // yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss, and the order id.
            showSubmitted(
                getSubscribeTypeText(applyModel.subscribeType == "0"),
                getProcessTiming(ipoApplyResultModel.isRequired),
                context.getString(R.string.application_time, DateUtils.reformatDate(ipoApplyResultModel.applyTime, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss", "")),
                context.getString(R.string.reference_number, ipoApplyResultModel.subscribeOrderId)
            )
            setOnDismissListener(onDismissListener)
        } else {
            handleApplyFailure(ipoApplyResultModel)
        }
    }

    private fun getSubscribeTypeText(isCash: Boolean): String =
            if (isCash) activity.getString(R.string.cash_subscribe)
            else activity.getString(R.string.margin_buy)

    private fun getProcessTiming(isRequired: Boolean): String =
            if (isRequired) activity.getString(R.string.applications_process_immediately)
            else activity.getString(R.string.applications_process_on_next_trading_day)

    private fun handleApplyFailure(view: SubscribeResult) {
        // Branch order matters: 7019 is checked before the user-error test, and only -103 shows
        // the timeout dialog. 7019 and user error codes close the dialog silently, while any other
        // code shows an error toast first.
        when {
            view.resultCode == 7019 -> hideLoading()
            ErrorCodes.isUserErrorCode(view.resultCode) -> hideLoading()
            view.resultCode == -103 -> {
                showTimeoutDialog("")
                hideLoading()
            }
            else -> {
                showOrderError(view.resultCode, view.message, "")
                hideLoading()
            }
        }
    }

    /**
     * Only the background is replaced; text and size stay as the base dialog set them.
     */
    override fun styleConfirmButton(btnConfirm: Button) {
        btnConfirm.background = context.getDrawable(R.drawable.ipo_order_btn)
    }

    override fun closeDialog() {
        activity.finish()
    }

    override fun registerItemViews(contentAdapter: MultiTypeAdapter) {
        // Every row added by fillContent must be one of these three classes, or the adapter has no
        // view for it.
        contentAdapter.register(KeyValueColorItem::class.java, KeyValueHeaderAdapter())
        contentAdapter.register(KeyValueSubItem::class.java, KeyValueAdapter())
        contentAdapter.register(ColoredText::class.java, TextTipAdapter())
    }

    /**
     * Rows come from applyModel alone.
     */
    override fun fillContent(contentList: MutableList<Any>, data: Any?) = buildContentList(contentList)

    private fun buildContentList(contentList: MutableList<Any>) {
        // For example, "0" yields the seven cash rows; any other value yields the thirteen margin
        // rows, ending with the order tip.
        if (applyModel.subscribeType == "0") addOrdinaryItems(contentList)
        else addMarginItems(contentList)
    }

    /**
     * Rows are added in display order. totalAmount appears twice: once as the red header row and
     * once as the closing total-payment row.
     */
    private fun addOrdinaryItems(contentList: MutableList<Any>) = with(applyModel) {
        // (-) 总费 + 币种
        contentList += KeyValueColorItem(
                activity.getString(R.string.new_apply_subscription_apply_total_fee),
                "$moneyType ${PriceFormatter.formatPrice(marketCode, totalAmount)}",
                ContextCompat.getColor(activity, R.color.text_common_stock_red),
                ContextCompat.getColor(activity, R.color.text_common_stock_red)
        )

        // (-) 账户号
        contentList += KeyValueSubItem(activity.getString(R.string.account_number), accountId)
        // (-) 股票名称(code)
        contentList += KeyValueSubItem(context.getString(R.string.ipo_name), stockName, subValue = " ($stockCode)")
        // (-) 购买数量
        val buyAmountValue = TradeFormatUtils.formatOneDecimal(subscribeNumber)
        // The quantity is cut to one decimal place, then placed into the stock-unit format string.
        contentList += KeyValueSubItem(activity.getString(R.string.buy_amount), context.getString(R.string.stock_unit_format, buyAmountValue))
        // (+) 购买价格 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.buy_price), "$moneyType ${PriceFormatter.formatPrice(marketCode, subscribeAmount)}")
        // (-) 手续费 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.charge_fee), "$moneyType ${PriceFormatter.formatPrice(marketCode, applyFee)}")
        // (-) 总付款 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.total_payment), "$moneyType ${PriceFormatter.formatPrice(marketCode, totalAmount)}")
    }

    private fun addMarginItems(contentList: MutableList<Any>) = with(applyModel) {
        // Only the exact value "flatlyPrice" selects the flat-price label; any other value shows
        // the custom-price label.
        val loanMethod = if (marginSubscribeType == "flatlyPrice")
            context.getString(R.string.ipo_trade_flatly_price)
        else
            context.getString(R.string.ipo_trade_enter_custom_price)


        // The rate reads "not applicable" for flat pricing, or when the rate parses to 0.0. An
        // unparsable value such as "abc" also falls back to 0.0 through parseDoubleOr. The
        // explicit applyModel prefix avoids mixing up the local interestRate being declared here.
        val interestRate = if (marginSubscribeType == "flatlyPrice" ||
                NumberUtils.parseDoubleOr(applyModel.interestRate, 0.0) == 0.0) {
            context.getString(R.string.not_applicable)
        } else {
            PriceFormatter.formatPrice(marketCode, applyModel.interestRate)
        }


        // (-) 总费 + 币种
        contentList += KeyValueColorItem(
                activity.getString(R.string.new_apply_subscription_apply_total_fee),
                "$moneyType ${PriceFormatter.formatPrice(marketCode, totalAmount)}",
                ContextCompat.getColor(activity, R.color.text_common_stock_red),
                ContextCompat.getColor(activity, R.color.text_common_stock_red)
        )

        // (-) 账户号
        contentList += KeyValueSubItem(activity.getString(R.string.account_number), accountId)
        // (-) 股票名称(code)
        contentList += KeyValueSubItem(context.getString(R.string.ipo_name), stockName, subValue = " ($stockCode)")
        // (-) 购买数量
        val buyAmountValue = TradeFormatUtils.formatOneDecimal(subscribeNumber)
        // Same quantity formatting as in the cash layout.
        contentList += KeyValueSubItem(activity.getString(R.string.buy_amount), context.getString(R.string.stock_unit_format, buyAmountValue))
        // (+) 购买价格 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.buy_price), "$moneyType ${PriceFormatter.formatPrice(marketCode, subscribeAmount)}")

        // (-) 贷款方式
        contentList += KeyValueSubItem(activity.getString(R.string.apply_subscription_loan_method), loanMethod)
        // (-) 利息 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.ipo_trade_interest_price), "$moneyType ${PriceFormatter.formatPrice(marketCode, interestAmount)}")
        // (-) 利率
        contentList += KeyValueSubItem(activity.getString(R.string.interest_rate), interestRate)
        // (-) 保证金 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.deposit_amount), "$moneyType ${PriceFormatter.formatPrice(marketCode, depositAmount)}")
        // (-) 贷款金额 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.loan_amount), "$moneyType ${PriceFormatter.formatPrice(marketCode, loanAmount)}")
        // (-) 手续费 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.charge_fee), "$moneyType ${PriceFormatter.formatPrice(marketCode, applyFee)}")
        // (-) 总付款 + 币种
        contentList += KeyValueSubItem(activity.getString(R.string.total_payment), "$moneyType ${PriceFormatter.formatPrice(marketCode, totalAmount)}")
        // (-) 下单提示
        contentList += ColoredText(activity.getString(R.string.ipo_trade_order_tip))
    }

    /**
     * The title argument is not used. The toast text comes from TradeErrorMessageHelper, with the
     * subscription-failure string passed as its prefix.
     */
    override fun showOrderError(code: Int?, message: String?, title: String) {
        val prefix = context.getString(R.string.apply_subscription_fail)
        TradeErrorMessageHelper.showErrorToast(context, code, message, prefix)
    }

    /**
     * Because this dismisses the dialog, each failure branch that calls it closes the
     * confirmation.
     */
    override fun hideLoading() {
        dismiss()
    }

    override fun bindExtraViews(decorView: View, contentList: List<Any>) {
        // findViewById results are used without null checks, so the dialog layout must contain
        // both ids.
        decorView.findViewById<TextView>(R.id.tv_security_account_info).visibility = View.GONE
        decorView.findViewById<TextView>(R.id.tv_settlement_account_info).visibility = View.GONE
    }

    /**
     * 认购超时的提示.
     */
    open fun showTimeoutDialog(msg: String) {

        // The msg argument is not used: the dialog always shows the failure string as its message
        // and the timeout string as its title, on the host activity.
        val builder = NotifyDialog.newBuilder()
        builder.setMessage(activity.getString(R.string.apply_subscription_fail))
        builder.setTitle(activity.getString(R.string.ipo_time_out_buy))
        builder.setPositiveText(activity.getString(R.string.i_know))

        builder.create(activity).show()
    }
}
