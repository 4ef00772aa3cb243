/*
 * Confirms a trade order and then runs it: an orderType of "0" creates an order, "B" modifies one,
 * and "2" cancels one. On each setContent, buildRows turns operatorModel and the optional
 * orderInfo into typed rows, and bindExtraViews fills the security and settlement account lines.
 * Tapping confirm calls refreshContent, which calls startOperation; this shows progress and hands
 * operatorModel to TradeOperator. TradeOperator reports back through the OrderResultView callbacks
 * implemented here: showOrderError, hideLoading and closeDialog. closeDialog always shows success,
 * which auto-dismisses. After that it may broadcast a badge update for created orders, or finish
 * the hosting activity for modifications.
 */
package com.zenbedex.widget.keyboard

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zenbedex.R
import com.zenbedex.base.App
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.middleware.util.NumberFormatter
import com.zenbedex.middleware.util.StockUtils
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.model.mapper.AccountMapper
import com.zenbedex.ui.trade.format.OrderLabels
import com.zenbedex.ui.trade.presenter.OrderOperationListener
import com.zenbedex.ui.trade.presenter.TradeOperator
import com.zenbedex.ui.trade.tabview.TradeHasAccountFragment
import com.zenbedex.ui.trade.view.OrderResultView
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.keyboard.adapter.KeyValueAdapter
import com.zenbedex.widget.keyboard.adapter.KeyValueChildAdapter
import com.zenbedex.widget.keyboard.adapter.KeyValueHeaderAdapter
import com.zenbedex.widget.keyboard.adapter.TextTipAdapter
import com.zenbedex.widget.keyboard.model.ColoredText
import com.zenbedex.widget.keyboard.model.KeyValueColorItem
import com.zenbedex.widget.keyboard.model.KeyValuePair
import com.zenbedex.widget.keyboard.model.KeyValueSubItem
import com.zenbedex.widget.keyboard.model.TradeFeeInfo

import cn.belnorex.utils.DateUtils

import me.drakeet.multitype.MultiTypeAdapter

import java.util.Date

/**
 * 订单确认 Dialog
 * 封装 TradeOperatorModel 下单/改单/撤单能力，UI 显示由 BaseKeyboardDialog 基类管理
 */
class OrderKeyboardDialog(
    context: Context,
    private val operatorModel: TradeOperatorModel,
    private val orderInfo: TradeFeeInfo? = null,
    operationListener: OrderOperationListener? = null
) : BaseKeyboardDialog<Any>(context), OrderResultView {

    /**
     * This dialog is passed as TradeOperator's result view. The property is initialized only after
     * the base constructor has finished.
     */
    private val orderOperator = TradeOperator(context, this, operationListener)

    /**
     * 开始执行下单逻辑，根据订单类型选择对应的操作
     */
    private fun startOperation() {
        // Any other orderType value does nothing, so the dialog stays on the password panel with
        // no progress shown.
        when {
            "0" == operatorModel.orderType -> {
                showProgress(context.resources.getString(R.string.order_progress))
                orderOperator.createOrder(operatorModel)
            }

            "B" == operatorModel.orderType -> {
                showProgress(context.resources.getString(R.string.modify_progress))
                orderOperator.modifyOrder(operatorModel)
            }

            "2" == operatorModel.orderType -> {
                showProgress(context.resources.getString(R.string.cancel_operating))
                orderOperator.cancelOrder(operatorModel)
            }
        }
    }

    override fun registerItemViews(contentAdapter: MultiTypeAdapter) {
        // Each row model class gets its own item binder. Rows added by buildRows and by
        // orderInfo's txn fees must be one of these four types.
        contentAdapter.register(KeyValueColorItem::class.java, KeyValueHeaderAdapter())
        contentAdapter.register(KeyValueSubItem::class.java, KeyValueAdapter())
        contentAdapter.register(KeyValuePair::class.java, KeyValueChildAdapter())
        contentAdapter.register(ColoredText::class.java, TextTipAdapter())
    }

    /**
     * 执行订单操作
     */
    override fun refreshContent() {
        startOperation()
    }

    /**
     * 填充订单确认信息的列表数据
     */
    override fun fillContent(contentList: MutableList<Any>, data: Any?) {
        // The data argument is ignored, and rows come only from operatorModel and orderInfo. Rows
        // are appended to the list that is passed in.
        buildRows(contentList)
    }

    /**
     * 截断过长的文本，超过7个字符则截取加省略号
     */
    private fun truncateText(text: String): String {
        // For example, "ABCDEFGHIJ" becomes "ABCDEFG...", while a text of exactly 7 characters is
        // returned unchanged.
        return if (text.length > 7) {
            text.substring(0, 7) + "..."
        } else {
            text
        }
    }

    /**
     * 构建所有显示行数据并添加到列表中。
     * 包括：预估金额、股票名称、委托类型、委托价格、委托数量、手续费、有效期等。
     */
    private fun buildRows(list: MutableList<Any>) {
        // The estimated-amount header appears only for "0". bidAsk 0 selects the buy label and
        // getTextColor(1), and any other value selects sell with getTextColor(-1). The same colour
        // is used for key and value, and a null orderInfo gives an empty amount.
        if ("0" == operatorModel.orderType) {
            val buyOrSell: String
            val color: Int
            if (operatorModel.bidAsk == 0) {
                buyOrSell = context.getString(R.string.buy)
                color = AppConfigManager.getInstance().getTextColor(1)
            } else {
                buyOrSell = context.getString(R.string.sale)
                color = AppConfigManager.getInstance().getTextColor(-1)
            }
            list.add(
                KeyValueColorItem(
                    buyOrSell + "-" + context.getString(R.string.estimated_order_amount),
                    orderInfo?.getFinalMoney() ?: "",
                    color,
                    color
                )
            )
        }

        list.add(
            KeyValueSubItem(
                context.getString(R.string.stockname),
                operatorModel.stockName,
                subValue = String.format(" (%s)", operatorModel.stockCode)
            )
        )

        // sessionType "2" always uses the fixed grey-market limit label. Otherwise the label is
        // derived from orderProp, oddLot and isGtdOrder.
        val orderTypeText = if ("2" == operatorModel.sessionType) {
            context.getString(R.string.grey_market_limit)
        } else {
            TradeFormatUtils.getOrderTypeLabel(
                operatorModel.orderProp,
                operatorModel.oddLot,
                operatorModel.isGtdOrder
            )
        }
        list.add(
            KeyValueSubItem(
                context.getString(R.string.order_type),
                orderTypeText
            )
        )

        // The order of checks matters: orderProp "d" or "w" shows "--" even for an odd lot.
        // Otherwise an odd lot shows N/A, and all other cases show the currency followed by the
        // formatted price.
        val priceText = when {

            "d" == operatorModel.orderProp
                || "w" == operatorModel.orderProp -> {
                "--"
            }

            TradeFormatUtils.isOddLot(operatorModel.oddLot) -> {
                context.getString(R.string.not_applicable_na)
            }

            else -> {
                operatorModel.moneyType + " " + PriceFormatter.formatPrice(
                    operatorModel.marketCode,
                    operatorModel.orderPrice,
                    "delegateOrDeal"
                )
            }
        }
        list.add(KeyValueSubItem(context.getString(R.string.order_price), priceText))

        // Modifications format count as an integer string. Other types parse orderVol as a Long,
        // which gives null when it is missing or not numeric, before passing it to
        // formatLargeLong.
        val orderAmount = if ("B" == operatorModel.orderType) {
            context.getString(R.string.stock_unit_format, NumberFormatter.formatIntegerString(operatorModel.count))
        } else {
            context.getString(R.string.stock_unit_format, NumberFormatter.formatLargeLong(operatorModel.orderVol?.toLongOrNull()))
        }
        list.add(KeyValueSubItem(context.getString(R.string.order_amounts), orderAmount))

        // Fee rows appear only for order creation. The items from getTxnFees are appended as they
        // are, right after the total fee row.
        if ("0" == operatorModel.orderType) {
            list.add(KeyValueSubItem(context.getString(R.string.transaction_fee), orderInfo?.getFee() ?: ""))
            list.addAll(orderInfo?.getTxnFees() ?: emptyList())
        }

        // HK and US markets show operatorModel.validUntilDate for any order type. Other markets
        // show a date only for creation, using orderInfo.stockValidUntil or today when it is
        // absent.
        if (StockUtils.isHKMarket(operatorModel.marketCode) || StockUtils.isUSAMarket(operatorModel.marketCode)) {
            list.add(
                KeyValueSubItem(
                    context.getString(R.string.trade_order_valid_until_date),
                    DateUtils.formatDate(operatorModel.validUntilDate, "yyyy/MM/dd")
                )
            )
        } else if ("0" == operatorModel.orderType) {
            list.add(
                KeyValueSubItem(
                    context.getString(R.string.trade_order_valid_until_date),
                    DateUtils.formatDate(orderInfo?.stockValidUntil ?: Date(), "yyyy/MM/dd")
                )
            )
        }

        // Modifications also list the original volume, the original price and the already-dealt
        // volume, for comparison with the new values above.
        if ("B" == operatorModel.orderType) {
            list.add(
                KeyValueSubItem(
                    context.getString(R.string.trade_order_original_order_amount),
                    context.getString(R.string.stock_unit_format, NumberFormatter.formatLargeLong(operatorModel.oldOrderVol?.toLongOrNull()))
                )
            )
            list.add(
                KeyValueSubItem(
                    context.getString(R.string.trade_order_original_order_price),
                    operatorModel.moneyType + " " + PriceFormatter.formatPrice(
                        operatorModel.marketCode,
                        operatorModel.oldOrderPrice,
                        "delegateOrDeal"
                    )
                )
            )
            list.add(
                KeyValueSubItem(
                    context.getString(R.string.trade_order_original_order_deal_transaction_amount),
                    context.getString(R.string.stock_unit_format, NumberFormatter.formatLargeLong(operatorModel.oldBusinessVol?.toLongOrNull()))
                )
            )
        }

        // The general tip is always added. The other tips depend on orderInfo.isEnabled, the
        // odd-lot check, and creation combined with orderInfo.isHighlighted, and the odd-lot and
        // not-due tips are shown in orange.
        list.add(ColoredText(context.getString(R.string.order_tip)))

        if (orderInfo?.isEnabled == true) {
            list.add(ColoredText(context.getString(R.string.trade_order_pos_tips)))
        }
        if (TradeFormatUtils.isOddLot(operatorModel.oddLot)) {
            list.add(
                ColoredText(
                    context.getString(R.string.trade_order_odd_lot_tips),
                    R.color.app_color_cc_f6a650
                )
            )
        }
        if ("0" == operatorModel.orderType && (orderInfo?.isHighlighted == true)) {
            list.add(
                ColoredText(
                    context.getString(R.string.trade_a_stock_not_due_today_tip),
                    R.color.app_color_cc_f6a650
                )
            )
        }
    }

    /**
     * 绑定 Dialog 额外的顶部视图信息
     * 显示当前证券账户信息和可能的资金账户信息
     */
    override fun bindExtraViews(decorView: View, contentList: List<Any>) {
        // These views are looked up on the window's decor view, not in the rows, because they sit
        // outside the list.
        val tvSecurity: TextView = decorView.findViewById(R.id.tv_security_account_info)
        val tvSettlement: TextView = decorView.findViewById(R.id.tv_settlement_account_info)

        val accountType = AccountHelper.getCurrentAccountType()
        val accountName = AccountMapper.getAccountTypeName(context, accountType)
        // The sub-account id is shortened to at most 7 characters plus "..." to fit the line.
        val subAccountId = truncateText(AccountHelper.getCurrentSubAccountId())
        val accountId = UserAccountManager.getCurrentAccountId()
        tvSecurity.text = context.getString(
            R.string.trade_current_security_account_info,
            accountName,
            subAccountId,
            accountId
        )

        val settlementAccountId = operatorModel.settlementAccountId
        // The settlement line appears only for a non-empty settlementAccountId. Otherwise it is
        // GONE, leaving no blank row.
        if (!settlementAccountId.isNullOrEmpty()) {
            tvSettlement.visibility = View.VISIBLE
            val accountCurrency = AccountHelper.getAccountTypeLabel(accountId, settlementAccountId)
            val currencyDisplay = OrderLabels.getCurrencyName(context, accountCurrency)
            tvSettlement.text = context.getString(
                R.string.trade_current_settlement_account_info,
                currencyDisplay,
                settlementAccountId
            )
        } else {
            tvSettlement.visibility = View.GONE
        }
    }

    /**
     * 展示订单错误信息
     */
    override fun showOrderError(errorCode: Int?, result: String?, title: String) {
        // Only a toast is shown; the panel state and cancelable flag are not changed here.
        TradeErrorMessageHelper.showErrorToast(context, errorCode, result, title)
    }

    /**
     * 根据买入/卖出设置确认按钮的背景样式
     */
    override fun styleConfirmButton(btnConfirm: Button) {
        // Passes true for the buy side, bidAsk 0, matching the header colour choice in buildRows.
        OrderLabels.setOrderButtonBackground(btnConfirm, operatorModel.bidAsk == 0)
    }

    override fun hideLoading() {
        // Closes the whole dialog, subject to the base dismiss guards.
        dismiss()
    }

    /**
     * 关闭订单Dialog，根据订单类型决定后续行为
     */
    override fun closeDialog() {
        // Success is shown for every order type and schedules a dismiss after 500 ms.
        showSuccess()
        when {
            "0" == operatorModel.orderType -> {
                // The badge broadcast is sent only while the "badge_showed_key" preference is
                // false. It carries 1 and the order's stock code.
                val showed = DiskCache.getPrefs(App.getContext())
                    .getBoolean("badge_showed_key", false)
                if (!showed) {
                    App.sendLocalBroadcast(
                        Intent("badgeView").apply {
                            putExtra(TradeHasAccountFragment.EXTRA_DATA, 1)
                            putExtra(TradeHasAccountFragment.EXTRA_UPDATE_BADGE_STOCK_CODE, operatorModel.stockCode)
                        }
                    )
                }
            }

            "B" == operatorModel.orderType -> {
                // A modification dismisses at once, which makes the delayed dismiss a no-op, and
                // finishes the activity. Finishing throws ActionException if no Activity can be
                // resolved.
                hideLoading()
                activity.finish()
            }
        }
    }
}
