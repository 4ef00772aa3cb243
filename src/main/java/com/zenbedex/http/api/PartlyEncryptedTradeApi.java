package com.zenbedex.http.api;

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedRequest;
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse;
import com.seldanix.network.core.converter.AuthInfo;

import io.reactivex.y;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Every call is a POST that carries AuthInfo in the same certificate header and a
 * PartlyEncryptedRequest body. Results come back as a bare PartlyEncryptedResponse, not wrapped in
 * Data. Retrofit turns AuthInfo into the header string, and a null AuthInfo drops the header
 * entirely.
 */
public interface PartlyEncryptedTradeApi {

    /**
     * All methods in this interface repeat this header name, so a rename has to be applied to
     * every one of them.
     */
    @POST("/common/v1/trade/user/query/clnaccchannellimit")
    y<PartlyEncryptedResponse> queryClnAccChannelLimit(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/clnaccdoclist")
    y<PartlyEncryptedResponse> queryClnAccDocList(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Order creation, cancellation and modification each have matching validate or try endpoints,
     * sent with the same header and body types.
     */
    @POST("/common/v1/trade/user/create/order")
    y<PartlyEncryptedResponse> createOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * This path sits under query, although modifyOrder uses modify/order.
     */
    @POST("/common/v1/trade/user/query/trytomodifyorder")
    y<PartlyEncryptedResponse> tryModifyOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/tradeorderpage")
    y<PartlyEncryptedResponse> queryTradeOrderPage(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/historyorderpage")
    y<PartlyEncryptedResponse> queryHistoryOrderPage(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * This path sits under query, although cancelOrder uses cancel/order.
     */
    @POST("/common/v1/trade/user/query/trytocancelorder")
    y<PartlyEncryptedResponse> tryCancelOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/cancel/order")
    y<PartlyEncryptedResponse> cancelOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/applyipo")
    y<PartlyEncryptedResponse> applyIpo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/funddetail")
    y<PartlyEncryptedResponse> queryFundDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/marginstockinfo")
    y<PartlyEncryptedResponse> queryMarginStockInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/fullpositionandfund")
    y<PartlyEncryptedResponse> queryFullPositionAndFund(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/modify/bcaninfo")
    y<PartlyEncryptedResponse> modifyBcanInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/validate/ordercreate")
    y<PartlyEncryptedResponse> validateOrderCreate(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/validate/ordermodify")
    y<PartlyEncryptedResponse> validateOrderModify(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/bcaninfo")
    y<PartlyEncryptedResponse> queryBcanInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/assetvalue")
    y<PartlyEncryptedResponse> queryAssetValue(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/historyorderdetail")
    y<PartlyEncryptedResponse> queryHistoryOrderDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/modify/clnaccdoc")
    y<PartlyEncryptedResponse> modifyClnAccDoc(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/bidinfo")
    y<PartlyEncryptedResponse> queryBidInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    @POST("/common/v1/trade/user/modify/order")
    y<PartlyEncryptedResponse> modifyOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    /**
     * Unlike the other paths, this one ends in a slash, and that slash is sent as part of the
     * request path.
     */
    @POST("/common/v1/trade/user/query/todayorderen/")
    y<PartlyEncryptedResponse> queryTodayOrderEn(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    @POST("/common/v1/trade/user/query/todayorderdetail")
    y<PartlyEncryptedResponse> queryTodayOrderDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    @POST("/common/v1/trade/user/query/marginratioinfo")
    y<PartlyEncryptedResponse> queryMarginRatioInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);


    @POST("/common/v1/trade/user/query/positionsummary")
    y<PartlyEncryptedResponse> queryPositionSummary(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);


}
