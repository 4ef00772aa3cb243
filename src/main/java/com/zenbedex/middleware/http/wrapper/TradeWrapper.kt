/*
 * Turns each trade operation into an RxJava Single. Every method except submitNewIpo builds its
 * own RequestEncryptor and an AuthInfo holding the trade random key. Both go to a deferred call
 * object, and the same encryptor then goes to the mapper that converts the reply. Some methods add
 * a strict-check map and compose ErrorFallbackTransformer with a default-constructed response.
 * Every chain subscribes on the IO scheduler. submitNewIpo builds no encryptor and calls the IPO
 * provider directly.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.trade.BidAskInfoResp
import com.zenbedex.http.model.trade.FundDetailResp
import com.zenbedex.http.model.trade.IpoTradeNewIpoReq
import com.zenbedex.http.model.trade.IpoTradeNewIpoResp
import com.zenbedex.http.model.trade.IpoTradeSubscribeReq
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import com.zenbedex.http.model.trade.MarginScaleReq
import com.zenbedex.http.model.trade.MarginScaleResp
import com.zenbedex.http.model.trade.MarginStockInfoResp
import com.zenbedex.http.model.trade.MoneyTypeReq
import com.zenbedex.http.model.trade.OrderCancelReq
import com.zenbedex.http.model.trade.OrderCreateReq
import com.zenbedex.http.model.trade.OrderDetailReq
import com.zenbedex.http.model.trade.OrderDetailResp
import com.zenbedex.http.model.trade.OrderHistoryPageReq
import com.zenbedex.http.model.trade.OrderHistoryPageResp
import com.zenbedex.http.model.trade.OrderModifyReq
import com.zenbedex.http.model.trade.OrderOperatorResp
import com.zenbedex.http.model.trade.OrderTodayReq
import com.zenbedex.http.model.trade.OrderTodayResp
import com.zenbedex.http.model.trade.PositionAndFundResp
import com.zenbedex.http.model.trade.PositionDetailQueryReq
import com.zenbedex.http.model.trade.PositionSummaryResp
import com.zenbedex.http.model.trade.QueryAssetsValueReq
import com.zenbedex.http.model.trade.QueryAssetsValueResp
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmReq
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmResp
import com.zenbedex.http.model.trade.TradeNewOrderConfirmReq
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.http.model.trade.TradeOrderPageResp
import com.zenbedex.http.model.trade.TradeOrderWhetherCanCancelResp
import com.zenbedex.http.model.trade.TradeOrderWhetherCanModifyResp
import com.zenbedex.http.model.trade.TradeOrderWhetherCanOperateReq
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolInfoReq
import com.zenbedex.http.model.trade.TradeProtocolInfoResp
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoReq
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoResp
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoReq
import com.zenbedex.http.model.trade.TradeProtocolUpdateInfoResp
import com.zenbedex.http.model.trade.BidAskInfoReq
import com.zenbedex.http.model.trade.PositionAndFundReq
import com.zenbedex.http.model.trade.MarginStockInfoReq
import com.zenbedex.http.model.trade.TransactionLimitReq
import com.zenbedex.http.model.trade.TransactionLimitResp
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.cache.ErrorFallbackTransformer
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import com.seldanix.network.core.converter.AuthInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * 交易 - 加解密 ——— 封成1个接口
 *
 */
internal object TradeWrapper {

    /**
     * 下单
     *
     * @param create 下单请求
     */
    @JvmStatic
    fun createOrder(create: OrderCreateReq): Single<Data<OrderOperatorResp>> {
        // A new encryptor is created on every method call, and the same instance is handed to both
        // the call object and the decoder below, so each request and its reply are handled by one
        // encryptor that no other request touches.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        // The key is read when createOrder is invoked, not when the Single is subscribed, so a
        // Single that is stored and subscribed later, or resubscribed by a retry, still carries
        // this key.
        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        // Every method builds AuthInfo the same way, with the same two arguments, so a change to
        // this construction has to be repeated in each method of the object.
        val authInfo = AuthInfo("", selfRandomKey)

        // defer runs the call object again on each subscription, so nothing is sent until someone
        // subscribes. There is no fallback here, so a failure in the call or in
        // OrderOperatorDecryptor reaches the subscriber as an error. subscribeOn moves the
        // subscription, and so the deferred call, onto the IO scheduler wherever it sits in the
        // chain.
        return Single
                .defer(OrderCreateCallable(authInfo, crypt, create))
                .map(OrderOperatorDecryptor(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询总资产信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun querySummary(json: MoneyTypeReq): Single<PositionSummaryResp> {
        // One encryptor serves both EncryptedMoneyTypeCall and PositionSummaryDecryptor;
        // queryFundDetail takes the same MoneyTypeReq but uses different call, decoder and check
        // classes.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Order matters: the decoder output feeds PositionSummaryStrictCheck, and compose comes
        // after both maps. A failure in the call, the decoder or the check therefore passes
        // through ErrorFallbackTransformer. That transformer is given a PositionSummaryResp built
        // when querySummary is called.
        return Single
                .defer(EncryptedMoneyTypeCall(authInfo, crypt, json))
                .map(PositionSummaryDecryptor(crypt))
                .map(PositionSummaryStrictCheck)
                .compose(ErrorFallbackTransformer(PositionSummaryResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 改单
     *
     * @param create 改单请求
     */
    @JvmStatic
    fun modifyOrder(create: OrderModifyReq): Single<Data<OrderOperatorResp>> {
        // Like createOrder and cancelOrder, this returns Data<OrderOperatorResp>, but each of the
        // three uses a different decoder class; keep each call class paired with its own decoder.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // No fallback is composed, so errors from OrderModifyCall or OrderOperatorDataDecoder
        // reach the subscriber unchanged.
        return Single
                .defer(OrderModifyCall(authInfo, crypt, create))
                .map(OrderOperatorDataDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取订单详情
     *
     * @param req 入参
     */
    @JvmStatic
    fun queryTodayOrderDetail(req: OrderDetailReq): Single<OrderDetailResp> {
        // The encryptor and key are bound here at call time; resubscribing the returned Single
        // reuses both.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // This takes the same OrderDetailReq as queryHistoryOrderDetail, but it pairs
        // TodayOrderDetailCall with TodayOrderDetailRespDecoder. Keep each call with its own decoder
        // when editing either method.
        return Single
                .defer(TodayOrderDetailCall(authInfo, crypt, req))
                .map(TodayOrderDetailRespDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 撤单
     *
     * @param create 入参
     */
    @JvmStatic
    fun cancelOrder(create: OrderCancelReq): Single<Data<OrderOperatorResp>> {
        // Cancelling follows the createOrder pattern with EncryptedOrderCancelCall and
        // OperatorDataDecryptor, again with no fallback stage.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        return Single
                .defer(EncryptedOrderCancelCall(authInfo, crypt, create))
                .map(OperatorDataDecryptor(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 根据订单判断是否可以改单
     *
     * @param json 入参
     */
    @JvmStatic
    fun checkModifiable(json: TradeOrderWhetherCanOperateReq): Single<TradeOrderWhetherCanModifyResp> {
        // checkCancelable takes the same TradeOrderWhetherCanOperateReq but goes through
        // TradeOrderWhetherCanOperateCall; this method uses the Alt call class instead.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // The default TradeOrderWhetherCanModifyResp is built when checkModifiable runs and is
        // handed to ErrorFallbackTransformer, which wraps everything above it.
        return Single
                .defer(TradeOrderWhetherCanOperateAltCall(authInfo, crypt, json))
                .map(TradeOrderWhetherCanModifyMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeOrderWhetherCanModifyResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取买卖盘信息
     *
     * @param json BidAskInfoReq 入参
     */
    @JvmStatic
    fun queryBidAskInfo(json: BidAskInfoReq): Single<Data<BidAskInfoResp>> {
        // Mapping runs on whatever thread the call's Single emits on, which is the IO thread
        // unless that Single switches threads itself.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // The result stays wrapped in Data and has no fallback, so callers see both the wrapper
        // and any error directly.
        return Single
                .defer(TradeQueryRequestCall(authInfo, crypt, json))
                .map(BidAskInfoMapper(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取交易协议信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun fetchProtocolInfo(json: TradeProtocolInfoReq): Single<TradeProtocolInfoResp> {
        // queryBcanProtocolInfo takes the same TradeProtocolInfoReq but uses
        // TradeProtocolInfoRequestCall and a Bcan mapper; the two methods do not share call
        // classes.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // compose follows the mapper, so a failed mapping also reaches ErrorFallbackTransformer.
        return Single
                .defer(TradeProtocolInfoCall(authInfo, crypt, json))
                .map(TradeProtocolInfoMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeProtocolInfoResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 仓位和资金混合类型
     *
     * @param json 入参
     */
    @JvmStatic
    fun queryPositionAndFund(json: PositionAndFundReq): Single<Data<PositionAndFundResp>> {
        // Here the key is read before the encryptor is created, the reverse of most methods; both
        // still happen when the method is invoked, before any subscription.
        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        val crypt: RequestEncryptor = RequestEncryptor.create()

        // PartlyEncryptedFetcher and PartlyEncryptedDecoder receive the same encryptor. The Data
        // wrapper and any error pass straight to the subscriber.
        return Single
                .defer(PartlyEncryptedFetcher(authInfo, crypt, json))
                .map(PartlyEncryptedDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取当日委托订单
     *
     * @param req 入参
     */
    @JvmStatic
    fun queryTodayOrders(req: OrderTodayReq): Single<OrderTodayResp> {
        // The encryptor and key belong to this call only; a second queryTodayOrders call gets a
        // fresh encryptor and rereads the key.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // No fallback is composed, so an empty or failed reply surfaces as an error rather than a
        // default OrderTodayResp.
        return Single
                .defer(OrderTodayCallable(authInfo, crypt, req))
                .map(OrderTodayDecryptMapper(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取融资标的信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun queryMarginStockInfo(json: MarginStockInfoReq): Single<Data<MarginStockInfoResp>> {
        // The key is read ahead of the encryptor, as in queryPositionAndFund and
        // queryPositionDetail.
        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        val crypt: RequestEncryptor = RequestEncryptor.create()

        // Returns Data<MarginStockInfoResp> with no fallback stage.
        return Single
                .defer(TradeQueryCallable(authInfo, crypt, json))
                .map(MarginStockDecryptMapper(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取资金明细
     */
    @JvmStatic
    fun queryFundDetail(json: MoneyTypeReq): Single<FundDetailResp> {
        // querySummary takes the same MoneyTypeReq but uses different call, decoder and check
        // classes.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Three stages run in order: the call, then FundDetailDecoder with the shared encryptor,
        // then FundDetailStrictChecker. Because compose comes last, ErrorFallbackTransformer sees
        // a failure from any of the three.
        return Single
                .defer(MoneyTypeCallable(authInfo, crypt, json))
                .map(FundDetailDecoder(crypt))
                .map(FundDetailStrictChecker)
                .compose(ErrorFallbackTransformer(FundDetailResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取总资产
     *
     * @param json 请求
     */
    @JvmStatic
    fun queryAssetsValue(json: QueryAssetsValueReq): Single<QueryAssetsValueResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Unlike the other checks, which are passed as objects, this check is taken from
        // QueryAssetsValueStrictCheck.instance. It runs after decoding and before the fallback.
        return Single
                .defer(QueryAssetsValueRequestCall(authInfo, crypt, json))
                .map(QueryAssetsValueMapper(crypt))
                .map(QueryAssetsValueStrictCheck.instance)
                .compose(ErrorFallbackTransformer(QueryAssetsValueResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询订单详情
     */
    @JvmStatic
    fun queryHistoryOrderDetail(req: OrderDetailReq): Single<OrderDetailResp> {
        // The key comes from the same trade key store as every other method, read at call time.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // This takes the same OrderDetailReq as queryTodayOrderDetail, but through
        // HistoryOrderDetailCall and HistoryOrderDetailRespDecoder. The two methods are not paired
        // with the same classes.
        return Single
                .defer(HistoryOrderDetailCall(authInfo, crypt, req))
                .map(HistoryOrderDetailRespDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询历史委托订单
     *
     * @param req 入参
     */
    @JvmStatic
    fun queryOrderHistory(req: OrderHistoryPageReq): Single<OrderHistoryPageResp> {
        // Each call gets its own encryptor, shared only by OrderHistoryPageCall and
        // OrderHistoryPageRespDecoder.
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // No fallback: paging errors reach the subscriber as errors.
        return Single
                .defer(OrderHistoryPageCall(authInfo, crypt, req))
                .map(OrderHistoryPageRespDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询持仓详情
     *
     * @param req 入参
     */
    @JvmStatic
    fun queryPositionDetail(req: PositionDetailQueryReq): Single<Data<TradeOrderPageResp>> {

        // The request type is PositionDetailQueryReq, but the reply is decoded by
        // TradeOrderPageDataDecoder into Data<TradeOrderPageResp>.
        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        val crypt: RequestEncryptor = RequestEncryptor.create()

        // Errors from the call or decoder are not replaced by any default value.
        return Single
                .defer(PositionDetailQueryCall(authInfo, crypt, req))
                .map(TradeOrderPageDataDecoder(crypt))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 复核 新买入 订单
     *
     * @param json 入参
     */
    @JvmStatic
    fun confirmNewOrder(json: TradeNewOrderConfirmReq): Single<TradeNewOrderConfirmResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // ErrorFallbackTransformer receives a TradeNewOrderConfirmResp built when confirmNewOrder
        // is called, so each call gets its own default object.
        return Single
                .defer(TradeNewOrderConfirmCall(authInfo, crypt, json))
                .map(TradeNewOrderConfirmRespDecoder(crypt))
                .compose(ErrorFallbackTransformer(TradeNewOrderConfirmResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 复核 修改 订单
     *
     * @param json 入参
     */
    @JvmStatic
    fun confirmModifyOrder(json: TradeModifyOrderConfirmReq): Single<TradeModifyOrderConfirmResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Same shape as confirmNewOrder, with the modify-specific call and decoder sharing one
        // encryptor.
        return Single
                .defer(TradeModifyOrderConfirmCall(authInfo, crypt, json))
                .map(TradeModifyOrderConfirmRespDecoder(crypt))
                .compose(ErrorFallbackTransformer(TradeModifyOrderConfirmResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 根据订单判断是否可以撤单
     *
     * @param json 入参
     */
    @JvmStatic
    fun checkCancelable(json: TradeOrderWhetherCanOperateReq): Single<TradeOrderWhetherCanCancelResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // The TradeOrderWhetherCanOperateReq is the same type as in checkModifiable, but it goes
        // through TradeOrderWhetherCanOperateCall and a cancel-specific mapper.
        return Single
                .defer(TradeOrderWhetherCanOperateCall(authInfo, crypt, json))
                .map(TradeOrderWhetherCanCancelMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeOrderWhetherCanCancelResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 获取bcan交易协议信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun queryBcanProtocolInfo(json: TradeProtocolInfoReq): Single<TradeProtocolBcanInfoResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // TradeProtocolInfoRequestCall and TradeProtocolBcanInfoMapper share one encryptor;
        // fetchProtocolInfo uses a different call class for the same request type.
        return Single
                .defer(TradeProtocolInfoRequestCall(authInfo, crypt, json))
                .map(TradeProtocolBcanInfoMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeProtocolBcanInfoResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 修改bcan交易协议信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun updateBcanProtocolInfo(json: TradeProtocolUpdateBcanInfoReq): Single<TradeProtocolUpdateBcanInfoResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // The update call and its mapper share one encryptor; compose follows the mapper, so
        // mapping failures also pass through the fallback.
        return Single
                .defer(TradeProtocolUpdateBcanInfoRequestCall(authInfo, crypt, json))
                .map(TradeProtocolUpdateBcanInfoMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeProtocolUpdateBcanInfoResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 修改交易协议信息
     *
     * @param json 入参
     */
    @JvmStatic
    fun updateProtocolInfo(json: TradeProtocolUpdateInfoReq): Single<TradeProtocolUpdateInfoResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Same pattern as updateBcanProtocolInfo, with its own request, mapper and default
        // response types.
        return Single
                .defer(TradeProtocolUpdateInfoRequestCall(authInfo, crypt, json))
                .map(TradeProtocolUpdateInfoMapper(crypt))
                .compose(ErrorFallbackTransformer(TradeProtocolUpdateInfoResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询保证金比例
     *
     * @param json 入参
     */
    @JvmStatic
    fun queryMarginScale(json: MarginScaleReq): Single<MarginScaleResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // MarginScaleStrictChecker runs on the decrypted value before the fallback, so a failure
        // raised by the check ends up in ErrorFallbackTransformer like any other.
        return Single
                .defer(MarginScaleCallable(authInfo, crypt, json))
                .map(MarginScaleDecryptMapper(crypt))
                .map(MarginScaleStrictChecker)
                .compose(ErrorFallbackTransformer(MarginScaleResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 新股认购
     *
     * @param json 入参
     */
    @JvmStatic
    fun subscribeIpo(json: IpoTradeSubscribeReq): Single<IpoTradeSubscribeResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // IpoSubscribeStrictChecker runs after IpoSubscribeDecoder, and the fallback wraps both
        // maps and the call.
        return Single
                .defer(IpoSubscribeRequestCall(authInfo, crypt, json))
                .map(IpoSubscribeDecoder(crypt))
                .map(IpoSubscribeStrictChecker)
                .compose(ErrorFallbackTransformer(IpoTradeSubscribeResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 查询交易限额
     *
     * @param json 入参
     */
    @JvmStatic
    fun queryTransactionLimit(json: TransactionLimitReq): Single<TransactionLimitResp> {
        val crypt: RequestEncryptor = RequestEncryptor.create()

        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // TransactionLimitMapper is the only map stage; compose follows it, and subscribeOn moves
        // the deferred call to the IO scheduler.
        return Single
                .defer(TransactionLimitCallable(authInfo, crypt, json))
                .map(TransactionLimitMapper(crypt))
                .compose(ErrorFallbackTransformer(TransactionLimitResp()))
                .subscribeOn(Schedulers.io())
    }

    /**
     * 新ipo交易 - 打新申购入口
     *
     * @param req 入参
     */
    fun submitNewIpo(req: IpoTradeNewIpoReq): Single<IpoTradeNewIpoResp> {
        // This method has no @JvmStatic, so Java callers must reach it through
        // TradeWrapper.INSTANCE, unlike the others. It reads the key the same way, but creates no
        // RequestEncryptor.
        val selfRandomKey = RandomKeyStore.getTradeRandomKey()
        val authInfo = AuthInfo("", selfRandomKey)

        // Instead of a deferred call and decoder, the provider is called directly when
        // submitNewIpo runs, not when the Single is subscribed. Its Single goes through
        // IpoStrictChecker and then ErrorFallbackTransformer, and subscribeOn still places its
        // subscription on the IO scheduler.
        return ProviderHolder.iTradeIpoProvider
                .createNewIpo(authInfo, req)
                .map(IpoStrictChecker)
                .compose(ErrorFallbackTransformer(IpoTradeNewIpoResp()))
                .subscribeOn(Schedulers.io())
    }
}
