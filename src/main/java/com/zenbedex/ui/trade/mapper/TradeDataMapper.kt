/*
 * Converts trade network responses into display strings and UI models: subscription ranges,
 * interest tiers, order expiry choices, protocol agreements, order-confirmation fees, and today's
 * and historical orders. TradeDataMapper holds no state of its own. Each function reads only its
 * arguments, the Context (for string resources) and static helpers such as AccountHelper and
 * TradeProtocolHelper. Most nullable response strings are flattened with orEmpty or fixed defaults
 * before they reach a model. Interest tiers are matched back to subscription numbers through
 * findApplyAmount, and history groups build each item with toOrderModel.
 */
package com.zenbedex.ui.trade.mapper

import android.content.Context

import cn.belnorex.utils.DateUtils
import cn.belnorex.utils.NumberUtils

import com.zenbedex.R
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.helper.TradeProtocolHelper
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import com.zenbedex.http.model.trade.OrderHistoryPageResp
import com.zenbedex.http.model.trade.OrderTodayResp
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolInfoResp
import com.zenbedex.middleware.account.AccountHelper
import com.zenbedex.ui.protocol.ProtocolModel
import com.zenbedex.ui.trade.adapter.OrderHistoryAdapter
import com.zenbedex.ui.trade.format.MoneyFormatter
import com.zenbedex.ui.trade.viewmodel.ApplyInfo
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.viewmodel.OrderModel
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import com.zenbedex.util.PriceFormatter
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.widget.keyboard.model.KeyValuePair
import com.zenbedex.widget.keyboard.model.TradeFeeInfo

import java.util.Date

object TradeDataMapper {

    /**
     * Joins the first and last entries with a hyphen, so a one-element list shows the same item on
     * both sides. An empty list gives an empty string.
     */
    fun formatRangeText(context: Context, rangeModel: List<ApplyInfo>): String {
        if (rangeModel.isEmpty()) return ""
        return formatRangeItem(context, rangeModel.first()) + "-" + formatRangeItem(context, rangeModel.last())
    }

    fun formatRangeTexts(context: Context, rangeList: List<List<ApplyInfo>>): List<String> {
        // An empty inner list maps to an empty string rather than being skipped, so the output
        // keeps one entry per input row and its indexes line up.
        return rangeList.map { if (it.isEmpty()) "" else formatRangeText(context, it) }
    }

    fun formatNumberTexts(context: Context, numberList: List<ApplyInfo>): List<String> {
        return numberList.map { formatRangeItem(context, it) }
    }

    fun formatInterestItems(context: Context, interestNumberList: List<IpoLoanModel.InterestRange>): List<String> {
        return interestNumberList.map { formatInterestItem(context, it) }
    }

    @JvmStatic
    fun formatExpirationLabels(context: Context, expirationDateList: List<Date>): Array<String> {
        // The first date gets the same-day label and each later date gets its 1-based position, so
        // index 1 is labelled day "2", both with the "(MM/dd)" date text.
        return expirationDateList.mapIndexed { index, date ->
            val dateStr = DateUtils.formatDate(date, "(MM/dd)")
            if (index == 0) {
                context.getString(R.string.valid_on_the_day_format, dateStr)
            } else {
                context.getString(R.string.valid_day_format, (index + 1).toString(), dateStr)
            }
        }.toTypedArray()
    }

    @JvmStatic
    fun parseExpirationDates(expirationStrList: List<String>): List<Date> {
        // Strings that fail to parse as yyyyMMdd are dropped. The result can then be shorter than
        // the input, and its positions no longer match the input list.
        return expirationStrList.mapNotNull {
            DateUtils.parseDate(it, "yyyyMMdd")
        }
    }

    @JvmStatic
    fun toProtocolModels(context: Context, data: TradeProtocolInfoResp.Data?): List<ProtocolModel> {
        // The state is 0 for any proStatus other than "N", including null. An "N" W8BEN entry with
        // a non-empty current sub-account gets 2, and any other "N" entry gets 1.
        return data?.data?.proDataList?.mapNotNull { info ->
            val state = when {
                info.proStatus != "N" -> 0
                info.proTypeCode == "W8BEN" && AccountHelper.getCurrentSubAccountId().isNotEmpty() -> 2
                else -> 1
            }
            // Only protocol types with a known display name are listed
            if (TradeProtocolHelper.getProtocolNameResIds().containsKey(info.proTypeCode)) {
                ProtocolModel(
                    protocolName = TradeProtocolHelper.getProtocolNameResIds()[info.proTypeCode]?.let { context.getString(it) }.orEmpty(),
                    sequence = state,
                    protocolTypeCode = info.proTypeCode.orEmpty()
                )
            } else null
        }.orEmpty()
    }

    @JvmStatic
    fun toBcanProtocolModel(context: Context, data: TradeProtocolBcanInfoResp.Data?): ProtocolModel? {
        // Returns null only when the response or its inner data is missing. Otherwise the state is
        // 0 if consentInd is "Y", else 1 if typeIdentDoc is "H" or "P", else 2.
        val bcanData = data?.data ?: return null
        val isBcan = bcanData.consentInd == "Y"
        val isBcanLeaveBrokerage = bcanData.typeIdentDoc == "H" || bcanData.typeIdentDoc == "P"
        val state = when {
            isBcan -> 0
            isBcanLeaveBrokerage -> 1
            else -> 2
        }
        // The full BCAN data is serialized into the model alongside the display fields. The name
        // falls back to an empty string when no resource is registered for "BCAN".
        return ProtocolModel(
            protocolName = TradeProtocolHelper.getProtocolNameResIds()["BCAN"]?.let { context.getString(it) }.orEmpty(),
            sequence = state,
            protocolTypeCode = "BCAN",
            tradeProtocolUpdateBcanInfoJson = JsonUtil.toJson(bcanData)
        )
    }

    @JvmStatic
    fun toProtocolNames(protocolModelList: List<ProtocolModel>): List<String> =
        protocolModelList.map { it.protocolName }

    fun toRangeLists(list: List<List<IpoTradeSubscribeResp.Number?>?>?): List<List<ApplyInfo>> {
        // Null rows are dropped. A null number inside a row still yields an ApplyInfo with empty
        // strings, so each kept row keeps its length.
        return list.orEmpty().mapNotNull { row ->
            row?.map { num ->
                ApplyInfo(
                    applyAmount = num?.applyAmount.orEmpty(),
                    applyVol = num?.applyVol.orEmpty()
                )
            }
        }
    }

    fun toInterestModels(
        list: List<List<IpoTradeSubscribeResp.Number?>?>?,
        interestList: List<List<IpoTradeSubscribeResp.Interest?>?>?
    ): List<IpoLoanModel.InterestRange> {
        // Only the first interest row is used. A null or empty outer list, or a null first row,
        // gives an empty result.
        val interests = interestList?.takeIf { it.isNotEmpty() }?.get(0) ?: return emptyList()
        return interests.map { interest ->
            IpoLoanModel.InterestRange(
                fromAmount = interest?.fromAmount.orEmpty(),
                interestAmount = interest?.interestAmount.orEmpty(),
                interestRate = interest?.interestRate.orEmpty(),
                toAmount = interest?.toAmount.orEmpty(),
                applyAmount = findApplyAmount(interest?.fromAmount.orEmpty(), list)
            )
        }
    }

    // The last entry whose apply volume equals the given amount wins
    private fun findApplyAmount(fromAmount: String, list: List<List<IpoTradeSubscribeResp.Number?>?>?): String {
        // Stays "0" when nothing matches, which includes a null list.
        var applyAmount = "0"
        list?.forEach { row ->
            row?.forEach { num ->
                if (NumberUtils.parseDoubleOr(num?.applyVol, 0.0) == NumberUtils.parseDoubleOr(fromAmount, 0.0)) {
                    applyAmount = num?.applyAmount.orEmpty()
                }
            }
        }
        return applyAmount
    }

    fun formatRangeItem(context: Context, applyInfo: ApplyInfo?): String {
        if (applyInfo == null) return ""
        // The label is built from the volume, not the apply amount, with one decimal place and the
        // stock unit appended.
        return TradeFormatUtils.formatOneDecimal(applyInfo.applyVol) + context.getString(R.string.stock_unit)
    }

    fun formatInterestItem(context: Context, interestRange: IpoLoanModel.InterestRange?): String {
        if (interestRange == null) return ""
        // Only the tier's starting amount is shown. The rate, interest and upper bound are left
        // out of the label.
        return TradeFormatUtils.formatOneDecimal(interestRange.fromAmount) + context.getString(R.string.stock_unit)
    }

    fun toOrderConfirmModel(
        data: TradeNewOrderConfirmResp.Data?,
        operatorModel: TradeOperatorModel
    ): TradeFeeInfo {
        // A missing realData returns a default TradeFeeInfo instead of a partly filled one.
        val realData = data?.realData ?: return TradeFeeInfo()
        // A null total balance is formatted as "--".
        val amount = MoneyFormatter.formatAmount(operatorModel.moneyType, realData.totalOrderBalance ?: "--")
        // Each fee is shown as money type, a space, then the price formatted for the market code.
        val totalCharges = operatorModel.moneyType + " " + PriceFormatter.formatPrice(operatorModel.marketCode, realData.totalCharges)
        val feeInfos = realData.txnFees?.map {
            KeyValuePair(
                keyText = it?.name.orEmpty(),
                valueText = operatorModel.moneyType + " " + PriceFormatter.formatPrice(operatorModel.marketCode, it?.value)
            )
        }.orEmpty()
        return TradeFeeInfo(
            finalMoneyValue = amount,
            feeValue = totalCharges,
            txnFees = feeInfos,
            aStockValidUntilDate = DateUtils.parseDate(realData.expiryDate, "yyyyMMdd") ?: Date(),
            highlighted = realData.nextDay == "Y",
            enabled = realData.posPrompt == "Y"
        )
    }

    @JvmStatic
    fun toTodayOrderModels(orderTodayDataList: List<OrderTodayResp.RealData>): List<OrderModel> {
        // Times are converted from HHmmss to HH:mm:ss, so "093015" becomes "09:30:15". Dates are
        // converted from yyyyMMdd to yyyy-MM-dd.
        return orderTodayDataList.map {
            val bidAskPrice = it.orderPrice.orEmpty()
            val orderVol = it.orderVol.orEmpty()
            OrderModel(
                orderId = it.orderID.orEmpty(),
                stockName = it.stockName.orEmpty(),
                stockCode = it.stockCode.orEmpty(),
                orderPrice = bidAskPrice,
                businessPrice = it.businessPrice.orEmpty(),
                orderTime = DateUtils.reformatDate(it.orderTime.orEmpty(), "HHmmss",
                    "HH:mm:ss", "").orEmpty(),
                statusName = it.statusName.orEmpty(),
                orderProp = it.orderProp.orEmpty(),
                moneyType = it.moneyType.orEmpty(),
                marketCode = it.marketCode.orEmpty(),
                orderVol = orderVol,
                businessVol = it.businessVol.orEmpty(),
                bidAsk = NumberUtils.parseIntSafe(it.bidAsk, 0),
                stockType = it.stockType.orEmpty(),
                orderDate = DateUtils.reformatDate(it.orderDate.orEmpty(), "yyyyMMdd",
                    "yyyy-MM-dd", "").orEmpty(),
                channelId = it.channelId.orEmpty(),
                modifiable = it.modifiable.orEmpty(),
                cancellable = it.cancellable.orEmpty(),
                expiryDate = it.expiryDate.orEmpty(),
                oddLot = it.oddLot.orEmpty(),
                isGtdOrder = it.orderTerm == "GTD"
                )
        }
    }

    @JvmStatic
    fun toOrderDateItems(orderPageData: OrderHistoryPageResp.OrderDatePageData): List<OrderHistoryAdapter.OrderHistoryGroup> {
        return orderPageData.orderDateList.orEmpty().map {
            // Every group receives the same page-level positionStr as its note.
            toOrderDateModel(it, orderPageData.positionStr)
        }
    }

    fun toOrderDateModel(
        orderDatePageItemData: OrderHistoryPageResp.OrderDatePageItemData,
        note: String?
    ): OrderHistoryAdapter.OrderHistoryGroup {
        // Unlike the item fields, the reformatted date and the mapped item list are passed without
        // orEmpty, so either can be null here.
        return OrderHistoryAdapter.OrderHistoryGroup(
            DateUtils.reformatDate(orderDatePageItemData.orderDate, "yyyyMMdd",
                "yyyy-MM-dd", ""),
            orderDatePageItemData.orderItemDataList?.map { toOrderModel(it) },
            note
        )
    }

    fun toOrderModel(orderItemData: OrderHistoryPageResp.OrderItemData): OrderModel {
        // Any change to the shared fields must be mirrored in toTodayOrderModels so that history
        // and today's orders format alike.
        val bidAskPrice = orderItemData.orderPrice.orEmpty()
        val orderVol = orderItemData.orderVol.orEmpty()
        // Unlike today's orders, modifiable, cancellable and expiryDate are not passed, so
        // OrderModel's own defaults apply.
        return OrderModel(
            orderId = orderItemData.orderID.orEmpty(),
            stockName = orderItemData.stockName.orEmpty(),
            stockCode = orderItemData.stockCode.orEmpty(),
            orderPrice = bidAskPrice,
            businessPrice = orderItemData.businessPrice.orEmpty(),
            orderTime = DateUtils.reformatDate(orderItemData.orderTime.orEmpty(), "HHmmss",
                "HH:mm:ss", "").orEmpty(),
            statusName = orderItemData.statusName.orEmpty(),
            orderProp = orderItemData.orderProp.orEmpty(),
            moneyType = orderItemData.moneyType.orEmpty(),
            marketCode = orderItemData.marketCode.orEmpty(),
            orderVol = orderVol,
            businessVol = orderItemData.businessVol.orEmpty(),
            bidAsk = NumberUtils.parseIntSafe(orderItemData.bidAsk, 0),
            stockType = orderItemData.stockType.orEmpty(),
            orderDate = DateUtils.reformatDate(orderItemData.orderDate.orEmpty(), "yyyyMMdd",
                "yyyy-MM-dd", "").orEmpty(),
            channelId = orderItemData.channelId.orEmpty(),
            oddLot = orderItemData.oddLot.orEmpty(),
            isGtdOrder = orderItemData.orderTerm == "GTD"
        )
    }
}
