/*
 * Drives an IPO subscription form for one stock: it keeps an ordered list of item models that the
 * view shows, fills them from server replies and builds the requests sent through TradeWrapper.
 * buildItems must run first, because every other method scans that list by type. subscribeType "0"
 * gives a plain trade model, and any other value gives a loan model plus loan limits.
 * querySubscribeInfo fetches the account and pricing data whose shape applySubscribeData writes
 * into the models. queryNewIpo sends the form as business type "1", and applyNewIpoData shows the
 * returned charges; submitNewIpo sends the same form as business type "2".
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.base.network.RxBus
import com.zenbedex.http.model.trade.IpoTradeNewIpoReq
import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import com.zenbedex.http.model.trade.IpoTradeSubscribeReq
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.protocol.NotSignProtocolList
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.view.TradeView
import com.zenbedex.ui.trade.viewmodel.ChargeSummary
import com.zenbedex.ui.trade.viewmodel.ChargeSummary.ChargeDetail
import com.zenbedex.ui.trade.viewmodel.IpoLoanLimits
import com.zenbedex.ui.trade.viewmodel.IpoLoanModel
import com.zenbedex.ui.trade.viewmodel.IpoTradeModel
import com.zenbedex.ui.trade.viewmodel.NotifySettingsModel
import com.zenbedex.ui.trade.viewmodel.SubscribeModel
import com.zenbedex.ui.trade.viewmodel.SubscribeResult
import com.zenbedex.ui.trade.viewmodel.TipModel
import com.zenbedex.util.PriceFormatter
import io.reactivex.android.schedulers.AndroidSchedulers

class IpoSubscribePresenter(
    private val view: TradeView,
    internal val subscribeType: String,
    internal val marketCode: String,
    internal val stockCode: String,
    internal val stockName: String
) {
    /**
     * Order matters: buildItems always ends the list with NotifySettingsModel then TipModel, and
     * applyNewIpoData inserts the charge summary by counting back two from the end.
     */
    private val items = mutableListOf<Any>()
    /**
     * Read once at construction and used only by querySubscribeInfo; buildNewIpoRequest reads
     * UserAccountManager.ebcClientId again at call time.
     */
    private var clientId = UserAccountManager.ebcClientId
    /**
     * Empty until applySubscribeData runs, then the server value or "--"; shown as the loan-days
     * charge row.
     */
    private var loanDays = ""

    init {
        // The protocol-event subscription is handed to the view together with the request
        // subscriptions, so the view holds every stream this presenter opens.
        view.addDisposables(
            RxBus.getInstance().observe(NotSignProtocolList::class.java)
                .subscribe(ProtocolSignConsumer(this))
        )
    }

    // Valid when an apply amount is chosen and at least one notification channel is enabled.
    internal fun checkFormValid(): Boolean {
        var hasApply = false
        var hasCheck = false
        items.forEach { item ->
            if (item is IpoTradeModel) {
                // Each matching item overwrites the flag, so only the last IpoTradeModel or
                // IpoLoanModel in the list decides it.
                hasApply = item.selectedNumber != null
            }
            if (item is IpoLoanModel) {
                // Any other marginSubscribeType leaves hasApply false, so a loan form stays
                // invalid until one of the two modes is picked.
                when (item.marginSubscribeType) {
                    "flatlyPrice" -> hasApply = item.interestModel != null
                    "customPrice" -> {
                        var selectedLimit = true
                        // For example, proportion "0" with loan amount "0" fails the form even
                        // when a number is selected; either value being non-zero is enough.
                        if (item.selectProportion == "0" && item.selfDefinedLoanAmount == "0") {
                            selectedLimit = false
                        }
                        hasApply = item.selectedNumber != null && selectedLimit
                    }
                }
            }
            if (item is NotifySettingsModel) {
                hasCheck = item.phoneModel.enabled || item.emailModel.enabled
            }
        }
        return hasApply && hasCheck
    }

    fun submitNewIpo() {
        LoggerFacade.info("start to submit new ipo action")
        view.refreshAccount()
        // Sends the same request builder as queryNewIpo, differing only in business type "2", so
        // the request reflects the form as it stands at the moment of the call.
        val disposable = TradeWrapper.submitNewIpo(buildNewIpoRequest("2"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewIpoSubmitHandler(this))
        view.addDisposables(disposable)
    }

    /**
     * Clears and rebuilds all models, which drops any charge summary and any data applied earlier;
     * the phone option is built with true, while the email option uses its default.
     */
    fun buildItems() {
        items.clear()
        val tradeCallback = IpoNumberChangeCallback(this)
        if (subscribeType == "0") {
            items.add(IpoTradeModel(tradeSetting = tradeCallback))
        } else {
            items.add(IpoLoanModel(tradeSetting = tradeCallback))
            items.add(IpoLoanLimits())
        }
        val phoneSetting = NotifySettingsModel.NotifyOption(true)
        val emailSetting = NotifySettingsModel.NotifyOption()
        val checkCallback = IpoCheckCallback(this)
        items.add(NotifySettingsModel(phoneSetting, emailSetting, checkCallback))
        items.add(TipModel(view.getViewContext().getString(R.string.ipo_trade_tip_content)))
        view.clearInput()
    }

    fun querySubscribeInfo() {
        // Set to true before the request, and doFinally sets it back to false after success, error
        // or disposal.
        view.setSubmitEnabled(true)
        LoggerFacade.info("start to query ipo subscribe info")
        val disposable = TradeWrapper.subscribeIpo(
            IpoTradeSubscribeReq(
                clientId,
                UserAccountManager.getCurrentAccountCode(),
                marketCode,
                stockCode
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(IpoLoadingHideAction(this))
            .subscribe(IpoSubscribeInfoConsumer(this))
        view.addDisposables(disposable)
    }

    /**
     * Removes only the first ChargeSummary and reports its index to the view. The break stops the
     * loop before the shifted indices are read again. If no summary exists, nothing happens and
     * the view is not told.
     */
    fun removeDetailItem() {
        for (i in items.indices) {
            if (items[i] is ChargeSummary) {
                items.removeAt(i)
                view.showStatusText(i)
                break
            }
        }
    }

    /**
     * Missing price and balance fields show as "--" and a missing currency as "". The range,
     * proportion and interest lists are appended to rather than replaced, so fresh models from
     * buildItems are expected before each call.
     */
    internal fun applySubscribeData(realData: IpoTradeSubscribeResp.RealData) {
        loanDays = realData.loanDays ?: "--"
        items.forEach { item ->
            when (item) {
                is IpoTradeModel -> item.apply {
                    ipoTradePrice = realData.issuePrice ?: "--"
                    ipoTradeAvailableFunds = realData.enableBalance ?: "--"
                    moneyType = realData.moneyType ?: ""
                    rangeList.addAll(TradeDataMapper.toRangeLists(realData.number))
                }
                is IpoLoanModel -> item.apply {
                    ipoTradeAvailableFunds = realData.enableBalance ?: "--"
                    moneyType = realData.moneyType ?: ""
                    // These are the fixed companion percentages from 90% down to 10%.
                    proportionList.addAll(proportions)
                    interestNumberList.addAll(TradeDataMapper.toInterestModels(realData.number, realData.interests))
                    rangeModelList.addAll(TradeDataMapper.toRangeLists(realData.number))
                }
                is IpoLoanLimits -> item.apply {
                    ipoTradePrice = realData.issuePrice ?: "--"
                    ipoTradeAvailableFunds = realData.enableBalance ?: "--"
                    maximumLoanRatio = realData.depositRate ?: "--"
                    minimumLoanAmount = realData.minAmountSF ?: "--"
                    maximumLoanAmount = realData.maxAmountSF ?: "--"
                    moneyType = realData.moneyType ?: ""
                }
                is NotifySettingsModel -> {
                    // Contact values are filled only from entries whose investAccNo equals the
                    // current account id; if several match, the last one wins, and if none match,
                    // the values stay unchanged.
                    val infos = realData.clientInfos
                    if (!infos.isNullOrEmpty()) {
                        infos.forEach { info ->
                            if (info?.investAccNo == UserAccountManager.getCurrentAccountId()) {
                                item.phoneModel.value = info.notifyNo ?: "--"
                                item.emailModel.value = info.email ?: "--"
                            }
                        }
                    }
                }
            }
        }
        view.clearInput()
    }

    /**
     * clickApply is only passed on to the consumer; IpoNumberChangeCallback relies on its default
     * of false.
     */
    fun queryNewIpo(clickApply: Boolean = false) {
        view.setSubmitEnabled(true)
        LoggerFacade.info("start to query new ipo")
        val disposable = TradeWrapper.submitNewIpo(buildNewIpoRequest("1"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IpoNewIpoConsumer(this, clickApply))
        view.addDisposables(disposable)
    }

    internal fun applyNewIpoData(realData: IpoTradeNewIpoResp.RealData?) {
        // A null payload leaves the items and the view untouched.
        if (realData == null) {
            return
        }
        // The charge details go before the notify settings and the tip.
        if (!items.any { it is ChargeSummary }) {
            // For example, the loan list [loan, limits, notify, tip] has size 4, so the summary
            // goes in at index 2; the trade list [trade, notify, tip] takes it at index 1.
            items.add(items.size - 2, createDetailItem())
        }
        // Stays "default" for subscribeType "0". Because the IpoLoanModel sits before the summary
        // in the list, its mode is already read when the summary is reached.
        var marginSubscribeType = "default"
        items.forEach { item ->
            when (item) {
                is IpoLoanModel -> marginSubscribeType = item.marginSubscribeType
                is ChargeSummary -> {
                    item.moneyType = realData.moneyType ?: ""
                    // The text is the currency code, a space, then the total formatted for the
                    // market; a null currency leaves a leading space.
                    item.allPrice = (realData.moneyType ?: "") + " " +
                        PriceFormatter.formatPrice(marketCode, realData.totalAmount)
                    val values = buildResultRows(marketCode, subscribeType, marginSubscribeType, loanDays, realData)
                    // The counts match because createDetailItem and buildResultRows both branch on
                    // subscribeType "1", giving 2 rows otherwise and 7 when it is "1".
                    item.perChargeDetailModels.forEachIndexed { index, detail ->
                        detail.chargeValue = values[index]
                    }
                }
            }
        }
        view.clearInput()
    }

    private fun buildNewIpoRequest(businessType: String): IpoTradeNewIpoReq {
        // These defaults are sent for any field that no item sets, such as an unknown loan mode or
        // a notification channel that is switched off.
        var applyVol = ""
        var applyAmount = ""
        var discountRate = "0"
        var loanAmount = "0"
        var phone = ""
        var email = ""
        items.forEach { item ->
            when (item) {
                is IpoTradeModel -> {
                    applyVol = item.selectedNumber?.applyVol ?: ""
                    applyAmount = item.selectedNumber?.applyAmount ?: ""
                    discountRate = "0"
                    loanAmount = "0"
                }
                is IpoLoanModel -> when (item.marginSubscribeType) {
                    "flatlyPrice" -> {
                        // For a flat-price loan, the volume comes from the selected interest
                        // model's fromAmount, and the discount comes from the limits'
                        // maximumLoanRatio.
                        applyVol = item.interestModel?.fromAmount ?: ""
                        applyAmount = item.interestModel?.applyAmount ?: ""
                        discountRate = getDiscountRate()
                        loanAmount = "0"
                    }
                    "customPrice" -> {
                        applyVol = item.selectedNumber?.applyVol ?: ""
                        applyAmount = item.selectedNumber?.applyAmount ?: ""
                        // For a custom-price loan, the user's own proportion and loan amount are
                        // sent as they are.
                        discountRate = item.selectProportion
                        loanAmount = item.selfDefinedLoanAmount
                    }
                }
                is NotifySettingsModel -> {
                    if (item.phoneModel.enabled) {
                        phone = item.phoneModel.value
                    }
                    if (item.emailModel.enabled) {
                        email = item.emailModel.value
                    }
                }
            }
        }
        val request = IpoTradeNewIpoReq().apply {
            uin = UserAccountManager.getUinString()
            // funcID is always sent empty.
            funcID = ""
            data = IpoTradeNewIpoReq.RealIpoTradeNewIpoReq(
                UserAccountManager.ebcClientId,
                UserAccountManager.getCurrentAccountCode(),
                marketCode,
                stockCode,
                applyVol,
                businessType,
                subscribeType,
                applyAmount,
                discountRate,
                phone,
                email,
                loanAmount
            )
        }
        return request
    }

    /**
     * The parameters shadow the constructor properties of the same names, so callers choose which
     * values are used. marginSubscribeType is "" when there is no loan model, unlike the "default"
     * used in applyNewIpoData, and null reply fields become "".
     */
    fun buildOrderSummary(
        subscribeType: String,
        marketCode: String,
        stockCode: String,
        stockName: String,
        realData: IpoTradeNewIpoResp.RealData
    ): SubscribeModel {
        var marginSubscribeType = ""
        items.forEach { item ->
            if (item is IpoLoanModel) {
                marginSubscribeType = item.marginSubscribeType
            }
        }
        return SubscribeModel(
            UserAccountManager.getCurrentAccountId(),
            subscribeType,
            marketCode,
            stockName,
            stockCode,
            realData.quantityApply ?: "",
            realData.applyAmount ?: "",
            marginSubscribeType,
            realData.interestAmount ?: "",
            realData.interestRate ?: "",
            realData.depositAmount ?: "",
            realData.loanAmount ?: "",
            realData.applyFee ?: "",
            realData.totalAmount ?: "",
            realData.moneyType ?: ""
        )
    }

    /**
     * Values must follow the label order from createDetailItem: buy price, then for subscribeType
     * "1" interest, rate, loan days, deposit and loan, then fee.
     */
    private fun buildResultRows(
        marketCode: String,
        subscribeType: String,
        marginSubscribeType: String,
        loanDays: String,
        realData: IpoTradeNewIpoResp.RealData
    ): List<String> {
        val values = mutableListOf<String>()
        values.add(PriceFormatter.formatPrice(marketCode, realData.applyAmount))
        if (subscribeType == "1") {
            values.add(PriceFormatter.formatPrice(marketCode, realData.interestAmount))
            val rate = NumberUtils.parseDoubleOr(realData.interestRate, 0.0)
            // The rate is shown as not applicable for flat-price loans, or when parseDoubleOr
            // returns 0.0, its fallback here.
            val rateText = if (marginSubscribeType == "flatlyPrice" || rate == 0.0) {
                view.getViewContext().getString(R.string.not_applicable)
            } else {
                PriceFormatter.formatPrice(marketCode, realData.interestRate)
            }
            values.add(rateText)
            values.add(loanDays)
            values.add(PriceFormatter.formatPrice(marketCode, realData.depositAmount))
            values.add(PriceFormatter.formatPrice(marketCode, realData.loanAmount))
        }
        values.add(PriceFormatter.formatPrice(marketCode, realData.applyFee))
        return values
    }

    /**
     * isTrade is true only for the exact string "1"; a null payload gives an empty reference and
     * time and false.
     */
    fun buildResult(success: Boolean, code: Int, msg: String, realData: IpoTradeNewIpoResp.RealData?): SubscribeResult {
        return SubscribeResult(
            success,
            code,
            msg,
            realData?.refNum ?: "",
            realData?.time ?: "",
            realData?.isTrade == "1"
        )
    }

    /**
     * Returns the first IpoLoanLimits' maximumLoanRatio, which applySubscribeData fills from
     * depositRate or "--". It returns "" when the list has no limits item, as in trade mode.
     */
    private fun getDiscountRate(): String {
        items.forEach { item ->
            if (item is IpoLoanLimits) {
                return item.maximumLoanRatio
            }
        }
        return ""
    }

    /**
     * Returns the presenter's own list, so the view and the presenter see the same mutations.
     */
    fun getItems(): MutableList<Any> = items

    fun getView(): TradeView = view

    /**
     * Builds labels only; applyNewIpoData fills each chargeValue afterwards by position.
     */
    private fun createDetailItem(): ChargeSummary {
        val details = mutableListOf<ChargeDetail>()
        details.add(ChargeDetail(view.getViewContext().getString(R.string.buy_price)))
        if (subscribeType == "1") {
            details.add(ChargeDetail(view.getViewContext().getString(R.string.ipo_trade_interest_price)))
            details.add(ChargeDetail(view.getViewContext().getString(R.string.ipo_trade_interest_rate)))
            details.add(ChargeDetail(view.getViewContext().getString(R.string.ipo_trade_loan_days)))
            details.add(ChargeDetail(view.getViewContext().getString(R.string.ipo_trade_deposit_amount)))
            details.add(ChargeDetail(view.getViewContext().getString(R.string.ipo_trade_loan_amount)))
        }
        details.add(ChargeDetail(view.getViewContext().getString(R.string.charge_fee)))
        return ChargeSummary(perChargeDetailModels = details)
    }

    companion object {
        private val proportions = listOf("90%", "80%", "70%", "60%", "50%", "40%", "30%", "20%", "10%")
    }
}
