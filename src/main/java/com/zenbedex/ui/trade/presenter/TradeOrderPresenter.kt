/*
 * Drives the order entry screen through TradeQuoteView. It validates order input, queries quotes,
 * bid/ask data, and modify and new order confirmations, and keeps a live event source
 * subscription. Each network call is subscribed with a consumer object built with this presenter,
 * and results reach the view on the Android main thread. The internal handle and parse methods
 * turn those results into view calls. Shared state is pendingOperator, an order held back while
 * protocols await signing, plus eventSourceRequest and quoteDisposable for the live stream, which
 * startAutoUpdateQuote replaces and cancelAutoUpdate clears.
 */
package com.zenbedex.ui.trade.presenter

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.NumberUtils
import com.zenbedex.R
import com.zenbedex.base.BaseApplication
import com.zenbedex.base.network.RxBus
import com.zenbedex.util.TradeFormatUtils
import com.zenbedex.helper.TradeProtocolHelper
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.market.TradeQuoteResp
import com.zenbedex.http.model.misc.EventSourceReq
import com.zenbedex.http.model.misc.EventSourceResp
import com.zenbedex.http.model.trade.BidAskInfoResp
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmReq
import com.zenbedex.http.model.trade.TradeNewOrderConfirmReq
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolInfoReq
import com.zenbedex.http.model.trade.BidAskInfoReq
import com.zenbedex.http.rx.RxTransformers
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.action.CacheResult
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.wrapper.EventSourceWrapper
import com.zenbedex.middleware.http.wrapper.TradeWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.middleware.util.MarketUtils
import com.zenbedex.ui.protocol.ProtocolListHolder
import com.zenbedex.ui.trade.mapper.TradeDataMapper
import com.zenbedex.ui.trade.view.TradeQuoteView
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * 交易订单校验模块Presenter
 */
class TradeOrderPresenter(val view: TradeQuoteView) {

    /**
     * Set only in parseConfirmResponse, when protocols must be signed before confirming. It is
     * internal, so other classes in the module that get this presenter can read it.
     */
    internal var pendingOperator: TradeOperatorModel? = null
    /**
     * Comes from subscribeEventSource. queryTradeQuote reads its isCached flag, and it is null
     * before the first subscription and after cancelAutoUpdate.
     */
    private var eventSourceRequest: CacheResult<EventSourceResp>? = null
    private var quoteDisposable: Disposable? = null

    init {
        // The ProtocolListHolder event subscription is registered with the view's disposables, so
        // it ends when the view disposes them rather than when this presenter goes away.
        view.addDisposable(RxBus.getInstance()
                .observe(ProtocolListHolder::class.java)
                .subscribe(ProtocolSignHandler(this)))
    }

    fun cancelAutoUpdate() {
        // The stream is disposed and the request is forgotten, so a later queryTradeQuote no
        // longer sees a cached result and leaves the progress indicator alone.
        RxTransformers.disposeQuietly(quoteDisposable)
        eventSourceRequest = null
    }

    /**
     * 查询用户是否签署分公司特色协议
     */
    fun queryTradeProtocolStatus(operatorModel: TradeOperatorModel): Disposable {
        LoggerFacade.info("start to query trade protocol status, marketCode = ${operatorModel.marketCode}")
        val isCnMarket = MarketUtils.isDomesticMarket(operatorModel.marketCode)
        // 是否买入沪深股
        val isBuyCnMarketStock = isCnMarket && operatorModel.bidAsk == 0
        // bidAsk 0 is the buy side, as checkOrderByBidAsk also treats it. Only a buy in a domestic
        // market queries bcan info. Every other order gets an empty TradeProtocolBcanInfoResp, so
        // the zip below still has two sources.
        val bcanInfoSingle = if (isBuyCnMarketStock) {
            LoggerFacade.info("is buy cn market stock, need query bcan protocol info and check status")
            TradeWrapper.queryBcanProtocolInfo(TradeProtocolInfoReq(
                    UserAccountManager.ebcClientId,
                    UserAccountManager.getCurrentAccountCode()))
        } else {
            LoggerFacade.info("is not cn market, no need to verify protocol status")
            Single.just(TradeProtocolBcanInfoResp())
        }
        LoggerFacade.info("start to query new trade order confirm info")
        // zip waits for both the protocol info and the new order confirmation, combines them with
        // ProtocolOrderPairer, and fails as a whole if either source fails. The caller gets the
        // Disposable and must dispose it.
        return Single.zip(bcanInfoSingle,
                queryNewOrderConfirm(operatorModel),
                ProtocolOrderPairer).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConfirmPairConsumer(this@TradeOrderPresenter, isBuyCnMarketStock, operatorModel))
    }

    /**
     * 交易委托时查询最新的价格和超出波动
     * @param marketCode 市场Code
     * @param stockCode 股票Code
     * @param silent 是否静默模式
     */
    fun queryTradeQuote(marketCode: String?, stockCode: String?, silent: Boolean,
                        buyOrSell: String?, orderMode: String?, orderPrice: String?): Disposable {
        LoggerFacade.info("start to query trade quote is succeed, marketCode = $marketCode")
        // When the live subscription already has a cached result, the progress indicator is hidden
        // at once instead of waiting for this query.
        eventSourceRequest?.let {
            if (it.isCached) {
                view.hideProgress()
            }
        }
        // The auth info carries the current trade random key, read fresh on each call.
        val randomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", randomKey)
        // The request runs on the io scheduler. onErrorReturn swaps errors for the
        // TradeQuoteErrorMapper value, so the consumer handles failures as ordinary results.
        // orderPrice goes only into the request, while buyOrSell and orderMode go only to the
        // consumer.
        return ProviderHolder.iTradeSignProvider
                .queryTradeQuote(authInfo, marketCode, stockCode, orderPrice)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(TradeQuoteErrorMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TradeQuoteConsumer(this@TradeOrderPresenter, silent, marketCode,
                        stockCode, buyOrSell, orderMode))
    }

    /**
     * 检查最小交易单位是否有效
     */
    private fun checkUnitValid(unit: Long): Boolean {
        // A zero unit is rejected here. Because checkOrderParams runs this before
        // checkOrderByBidAsk, the later orderVol % unit never divides by zero.
        return if (unit == 0L) {
            view.showMessage(BaseApplication.getStringRes(R.string.error_msg),
                    BaseApplication.getStringRes(R.string.no_trade), 5)
            LoggerFacade.verbose("params check: unit is not valid, unit = $unit")
            false
        } else {
            LoggerFacade.info("params check: unit is valid")
            true
        }
    }

    /**
     * 查询改单确认信息
     */
    fun queryTradeModifyOrderConfirm(operatorModel: TradeOperatorModel): Disposable {
        LoggerFacade.info("start to query trade modify order confirm info, marketCode " +
                "= ${operatorModel.marketCode}")
        // Null string fields become "". validUntilDate is formatted as yyyyMMdd with Locale.US,
        // which gives ASCII digits whatever the device locale.
        return TradeWrapper.confirmModifyOrder(TradeModifyOrderConfirmReq(
                UserAccountManager.ebcClientId, UserAccountManager.getCurrentAccountCode(),
                operatorModel.marketCode, operatorModel.lastOrderID ?: "",
                operatorModel.orderPrice ?: "", operatorModel.moneyType
                ?: "", operatorModel.orderVol ?: "",
                SimpleDateFormat("yyyyMMdd", Locale.US).format(operatorModel.validUntilDate)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ModifyOrderConfirmConsumer(this@TradeOrderPresenter, operatorModel))
    }

    /**
     * 查询最新的买卖盘信息
     */
    fun queryBidInfo(marketCode: String?, stockCode: String?, orderType: String?,
                     priceType: String?, orderPrice: String?, silent: Boolean): Disposable {
        LoggerFacade.info("start to query bid info, marketCode = $marketCode")
        // Errors become the BidAskErrorMapper value, so handleBidAskInfo sees every outcome, and
        // silent decides whether a failure is shown.
        return TradeWrapper.queryBidAskInfo(BidAskInfoReq(
                UserAccountManager.ebcClientId, UserAccountManager.getCurrentAccountCode(),
                marketCode, stockCode, orderType, priceType, null, null, null, orderPrice))
                .onErrorReturn(BidAskErrorMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BidAskInfoConsumer(this@TradeOrderPresenter, silent))
    }

    /**
     * 处理查询成功的买卖盘信息
     */
    internal fun handleBidAskInfo(data: Data<BidAskInfoResp>, silent: Boolean) {
        // Only strict success replaces the bid/ask display. A failure clears it only when there is
        // no entity, so earlier data stays visible otherwise, and the error is shown only when
        // silent is false.
        if (data.isStrictSuccess) {
            view.showBidAsk(data.entity.data)
        } else {
            if (data.entity == null) {
                view.showBidAsk(null)
            }
            if (!silent) {
                view.showResult(data.code, data.error)
            }
        }
    }

    /**
     * 创建默认的查询最新价格和盘口的标签
     */
    fun createDefaultFlags(): Pair<Boolean, Boolean> {
        return Pair(true, true)
    }

    /**
     * 处理行情成功的分时和实时行情数据
     */
    internal fun handleQuoteResult(data: Data<TradeQuoteResp>, silent: Boolean) {
        // This check uses isSuccess, not isStrictSuccess, and also requires an entity. A missing
        // minute list is passed as an empty list, so showMinuteK always gets a list. silent hides
        // only failures.
        if (data.isSuccess && data.entity != null) {
            view.showQuote(data.entity!!)
            val minuteBean = data.entity?.minuteKBean ?: ArrayList()
            view.showMinuteK(minuteBean)
        } else if (!silent) {
            view.showResult(data.code, data.error)
        }
    }

    /**
     * 开始订阅实时行情
     */
    fun startAutoUpdateQuote(marketCode: String, stockCode: String) {
        LoggerFacade.info("start to auto update quote, marketCode = $marketCode, " +
                "stockCode = $stockCode")
        // The symbol is marketCode and stockCode joined directly, for example "A" and "123" give
        // "A123". The same symbol is used for both the quote and the order channel.
        val symbol = marketCode + stockCode
        val eventSourceReq = EventSourceReq.builder()
                .quote(symbol, "1", "6", "7")
                .order(symbol, "order")
                .build()
        // The new request is stored before the old subscription is disposed. If the request has no
        // observable, quoteDisposable becomes null. Stream errors go to ErrorLogger, not to the
        // view.
        eventSourceRequest = EventSourceWrapper.subscribeEventSource(eventSourceReq)
        RxTransformers.disposeQuietly(quoteDisposable)
        quoteDisposable = eventSourceRequest?.observable
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(EventSourceHandler(this@TradeOrderPresenter), ErrorLogger)
    }

    /**
     * 检查委托参数是否合法。例如：委托价格，数量是否合法
     */
    fun checkOrderParams(stockType: String, orderPrice: String, orderVol: Long, unit: Long,
                         bidAsk: Int, tradeQuantity: Long, marketCode: String): Boolean {
        // The checks run in order (price, count, unit, then side-specific rules), and && stops at
        // the first failure, so the user sees only one message. The unit check must come before
        // checkOrderByBidAsk because that step takes a modulo by unit.
        return checkPrice(stockType, orderPrice, marketCode)
                && checkCount(orderVol)
                && checkUnitValid(unit) && checkOrderByBidAsk(bidAsk, orderVol, unit, tradeQuantity, marketCode)
    }

    /**
     * 检查价格是否合法
     */
    private fun checkPrice(stockType: String, orderPrice: String, marketCode: String): Boolean {
        // A zero price is rejected only when stockType is neither "w" nor "d". parseDoubleOr
        // counts an unparseable price as 0. For "w" or "d", the price still goes on to the tick
        // size check below.
        return if ("w" != stockType && "d" != stockType
                && NumberUtils.parseDoubleOr(orderPrice, 0.00) == 0.00) {
            view.showMessage(BaseApplication.getStringRes(R.string.error_msg),
                    BaseApplication.getStringRes(R.string.price_zero), 5)
            view.showEmpty()
            LoggerFacade.verbose("params check: input price can not be zero")
            false
        } else {
            // The price fails if it can't be parsed or is below one tick. toPlainString shows the
            // tick without an exponent, for example 0.001 rather than 1E-3.
            val priceTickSize = TradeFormatUtils.priceTickSize(marketCode)
            val price = NumberUtils.toBigDecimal(orderPrice)
            if (price == null || price < priceTickSize) {
                LoggerFacade.verbose("params check: input price is not valid, it is less than min price")
                view.showMessage(view.viewContext.getString(R.string.error_msg),
                        view.viewContext.getString(R.string.trade_check_min_price_tip, priceTickSize.toPlainString()), 5)
                view.showEmpty()
                false
            } else {
                LoggerFacade.info("params check: input price is valid")
                true
            }
        }
    }

    /**
     * 检查输入的委托数量是否合法
     */
    private fun checkCount(count: Long): Boolean {
        // Only zero is rejected here; this check does not stop a negative count.
        return if (count == 0L) {
            view.showMessage(BaseApplication.getStringRes(R.string.error_msg),
                    BaseApplication.getStringRes(R.string.amount_zero), 5)
            view.hideLoading()
            LoggerFacade.verbose("params check: input count is not valid, it can not be zero")
            false
        } else {
            LoggerFacade.info("params check: input count is valid")
            true
        }
    }

    /**
     * 校验买卖数量是否合法
     */
    private fun checkOrderByBidAsk(currentBidAsk: Int, orderVol: Long, unit: Long, tradeQuantity:
    Long, marketCode: String): Boolean {
        // Any bidAsk other than 0 is handled as a sale.
        return if (currentBidAsk == 0) {
            LoggerFacade.info("current order bid ask is buy")
            checkOddLot(orderVol, unit)
        } else {
            LoggerFacade.info("current order bid ask is sale")
            checkHoldingQuantity(orderVol, unit, tradeQuantity, marketCode)
        }
    }

    /**
     * 检查买入数量是否为零股
     */
    private fun checkOddLot(orderVol: Long, unit: Long): Boolean {
        // A buy must be a whole multiple of unit. With unit 100, 250 leaves 50 and is rejected,
        // while 300 passes.
        return if (orderVol % unit != 0L) {
            view.showMessage(BaseApplication.getStringRes(R.string.trade_buy_odd_lot_tip), "", 4)
            view.hideLoading()
            LoggerFacade.verbose("params check: buy count is odd lot, can not order")
            false
        } else {
            LoggerFacade.info("params check: buy count is not odd lot")
            true
        }
    }

    /**
     * 检查持仓数量
     */
    private fun checkHoldingQuantity(orderVol: Long, unit: Long, tradeQuantity: Long,
                                     marketCode: String): Boolean {
        // A sale larger than the held tradeQuantity is always rejected before any market rule.
        return if (tradeQuantity < orderVol) {
            view.showMessage(BaseApplication.getStringRes(R.string.error_msg),
                    BaseApplication.getStringRes(R.string.lock_position), 5)
            view.hideLoading()
            LoggerFacade.verbose("params check: holder quantity is less than input count")
            false
        } else {
            LoggerFacade.info("params check: holder quantity is more than input count")
            // In the Hong Kong market, an odd lot sale is allowed only when it is at most one
            // unit. With unit 100: 50 and 100 pass, 250 fails, 300 passes. Other markets accept
            // any count up to the holding.
            if (MarketUtils.isHongKongMarket(marketCode)) {
                if (orderVol > unit && orderVol % unit != 0L) {
                    view.showMessage(BaseApplication.getStringRes(R.string.trade_buy_odd_lot_more_than_tip),
                            "", 4)
                    view.hideLoading()
                    LoggerFacade.verbose("params check: input count is more than unit and it contains " +
                            "odd lot, so can not order, market = $marketCode")
                    false
                } else {
                    LoggerFacade.info("params check: input count is less than unit or it is odd lot, can order, market = $marketCode")
                    true
                }
            } else {
                LoggerFacade.info("params check: input count is less than holder quantity, can order, market = $marketCode")
                true
            }
        }
    }

    /**
     * 处理分公司特色协议与正式下单两个合并数据的接口返回数据
     */
    internal fun parseConfirmResponse(pair: Pair<TradeProtocolBcanInfoResp, TradeNewOrderConfirmResp>,
                                     operatorModel: TradeOperatorModel) {
        LoggerFacade.info("start to parse response data, marketCode = ${operatorModel.marketCode}")
        // If any protocol still needs signing, the order is kept in pendingOperator and the
        // protocols are shown. In that case the confirmation result is not checked at all.
        val protocolList = TradeProtocolHelper.buildBcanProtocols(
                view.viewContext, pair)
        if (protocolList.size > 0) {
            LoggerFacade.info("need sign protocol, show show protocol sign dialog, marketCode = " +
                    operatorModel.marketCode)
            pendingOperator = operatorModel
            view.showProtocols(protocolList)
        } else if (!pair.second.isSuccess) {
            LoggerFacade.error("query new trade order confirm info failed, errorCode = " +
                    "${pair.second.code}, errorMsg = ${pair.second.msg}")
            view.showResult(pair.second.code, pair.second.msg)
        } else {
            LoggerFacade.info("protocol is all sign, show trade confirm dialog")
            // The settlement account is filled only for orderType "0", and falls back to "--" when
            // the response has none.
            if ("0" == operatorModel.orderType) {
                val settlementAccount = pair.second.data?.realData?.settAccNo ?: "--"
                operatorModel.settlementAccountId = settlementAccount
            }
            // With no warning in the response, the view gets false and "". Only an outOfSpread
            // value of exactly "Y" sets the flag.
            var isOutOfSpread = false
            val outOfSprLv = pair.second.data?.realData?.warning?.let {
                isOutOfSpread = it.outOfSpread == "Y"
                it.outSprLv
            } ?: ""
            view.showOperatorResult(isOutOfSpread, outOfSprLv, operatorModel,
                    TradeDataMapper.toOrderConfirmModel(pair.second.data, operatorModel))
        }
    }

    /**
     * 查询确认下单
     */
    fun queryNewOrderConfirm(operatorModel: TradeOperatorModel): Single<TradeNewOrderConfirmResp> {
        // Returns a Single that is not subscribed here, and queryTradeProtocolStatus uses it as
        // the second zip source. Null strings become "", validity is "GTD" when isGtdOrder is set
        // and "DAY" otherwise, and the date uses yyyyMMdd with Locale.US.
        return TradeWrapper.confirmNewOrder(TradeNewOrderConfirmReq(
                UserAccountManager.ebcClientId, UserAccountManager.getCurrentAccountCode(),
                operatorModel.marketCode ?: "", operatorModel.stockCode ?: "", operatorModel.bidAsk,
                operatorModel.orderPrice ?: "", operatorModel.moneyType ?: "", operatorModel.orderVol
                ?: "", operatorModel.oddLot, operatorModel.orderProp ?: "", if (operatorModel
                        .isGtdOrder) "GTD" else "DAY",
                SimpleDateFormat("yyyyMMdd", Locale.US).format(operatorModel.validUntilDate)
        ))
    }
}
