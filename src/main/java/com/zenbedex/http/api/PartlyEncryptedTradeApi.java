/*
 * Declares Retrofit POST calls for trade operations such as creating, modifying and cancelling
 * orders, applying for IPOs, and querying accounts, funds and positions. Every method has the same
 * shape. Each sends an AuthInfo in the YY-Android-Internal-Trade-Certificate header and a
 * PartlyEncryptedRequest body, and returns a Single that emits one PartlyEncryptedResponse, which
 * is not wrapped in Data as in the other APIs. Because each path starts with a slash, Retrofit
 * resolves it against the host of the base URL and drops any base path. The interface does no
 * chaining, so any validate-then-act or try-then-act order is left to the caller.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedRequest;
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse;
import com.seldanix.network.core.converter.AuthInfo;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Each call is lazy: Retrofit sends the request only when the returned Single is subscribed, and
 * it sends it again on every new subscription.
 */
public interface PartlyEncryptedTradeApi {

    /**
     * Query group: all parameters travel in the request body, since the method takes nothing else
     * that reaches the URL or query string.
     */
    @POST("/common/v1/trade/user/query/clnaccchannellimit")
    Single<PartlyEncryptedResponse> queryClnAccChannelLimit(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Read side of the clnaccdoc pair; modifyClnAccDoc posts to the modify path with identical
     * request and response types.
     */
    @POST("/common/v1/trade/user/query/clnaccdoclist")
    Single<PartlyEncryptedResponse> queryClnAccDocList(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Subscribing twice to the returned Single sends two create requests, so a retry operator
     * re-submits the same order body.
     */
    @POST("/common/v1/trade/user/create/order")
    Single<PartlyEncryptedResponse> createOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Posted to the query group, on a path apart from modifyOrder's modify path; calling one never
     * triggers the other from this interface.
     */
    @POST("/common/v1/trade/user/query/trytomodifyorder")
    Single<PartlyEncryptedResponse> tryModifyOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Paged query for orders; paging fields must be placed in the request body, because the method
     * takes no other parameters.
     */
    @POST("/common/v1/trade/user/query/tradeorderpage")
    Single<PartlyEncryptedResponse> queryTradeOrderPage(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Same paged shape as queryTradeOrderPage but on the history path; queryHistoryOrderDetail is
     * the matching single-entry call.
     */
    @POST("/common/v1/trade/user/query/historyorderpage")
    Single<PartlyEncryptedResponse> queryHistoryOrderPage(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Query-group counterpart of cancelOrder; the two are independent requests, and the caller
     * decides whether to call this one first.
     */
    @POST("/common/v1/trade/user/query/trytocancelorder")
    Single<PartlyEncryptedResponse> tryCancelOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * As with createOrder, subscribing again resends the cancel request.
     */
    @POST("/common/v1/trade/user/cancel/order")
    Single<PartlyEncryptedResponse> cancelOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * The path sits under the query group although the method name says apply.
     */
    @POST("/common/v1/trade/user/query/applyipo")
    Single<PartlyEncryptedResponse> applyIpo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * If AuthInfo is null, Retrofit leaves the certificate header out of the request rather than
     * failing before sending.
     */
    @POST("/common/v1/trade/user/query/funddetail")
    Single<PartlyEncryptedResponse> queryFundDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Margin stock info; queryMarginRatioInfo posts to a separate marginratioinfo path.
     */
    @POST("/common/v1/trade/user/query/marginstockinfo")
    Single<PartlyEncryptedResponse> queryMarginStockInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Positions and funds come back in one response; queryPositionSummary and queryFundDetail each
     * post to their own paths.
     */
    @POST("/common/v1/trade/user/query/fullpositionandfund")
    Single<PartlyEncryptedResponse> queryFullPositionAndFund(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Write call in the modify group; queryBcanInfo posts to the matching query path.
     */
    @POST("/common/v1/trade/user/modify/bcaninfo")
    Single<PartlyEncryptedResponse> modifyBcanInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Validate group: paired by path with createOrder, but nothing here forces it to run before
     * createOrder.
     */
    @POST("/common/v1/trade/user/validate/ordercreate")
    Single<PartlyEncryptedResponse> validateOrderCreate(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Validation counterpart of modifyOrder, also left to the caller to sequence.
     */
    @POST("/common/v1/trade/user/validate/ordermodify")
    Single<PartlyEncryptedResponse> validateOrderModify(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Read counterpart of modifyBcanInfo.
     */
    @POST("/common/v1/trade/user/query/bcaninfo")
    Single<PartlyEncryptedResponse> queryBcanInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * The caller must unpack the result itself, because PartlyEncryptedResponse is returned raw
     * rather than inside Data.
     */
    @POST("/common/v1/trade/user/query/assetvalue")
    Single<PartlyEncryptedResponse> queryAssetValue(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Single-entry companion to queryHistoryOrderPage; the key for the entry has to be carried in
     * the body.
     */
    @POST("/common/v1/trade/user/query/historyorderdetail")
    Single<PartlyEncryptedResponse> queryHistoryOrderDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Modify-group write paired with queryClnAccDocList.
     */
    @POST("/common/v1/trade/user/modify/clnaccdoc")
    Single<PartlyEncryptedResponse> modifyClnAccDoc(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo, @Body PartlyEncryptedRequest request);


    /**
     * Bid info query with the same header and body contract as the rest.
     */
    @POST("/common/v1/trade/user/query/bidinfo")
    Single<PartlyEncryptedResponse> queryBidInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    /**
     * The actual modification call, as opposed to tryModifyOrder and validateOrderModify in the
     * query and validate groups.
     */
    @POST("/common/v1/trade/user/modify/order")
    Single<PartlyEncryptedResponse> modifyOrder(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    /**
     * Today's orders query; its detail companion is queryTodayOrderDetail.
     */
    @POST("/common/v1/trade/user/query/todayorderen/")
    Single<PartlyEncryptedResponse> queryTodayOrderEn(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    /**
     * Detail call for today's orders, parallel to queryHistoryOrderDetail for history.
     */
    @POST("/common/v1/trade/user/query/todayorderdetail")
    Single<PartlyEncryptedResponse> queryTodayOrderDetail(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);

    /**
     * Margin ratio query, on a separate path from queryMarginStockInfo.
     */
    @POST("/common/v1/trade/user/query/marginratioinfo")
    Single<PartlyEncryptedResponse> queryMarginRatioInfo(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);


    /**
     * Position summary; queryFullPositionAndFund is the combined position and fund call.
     */
    @POST("/common/v1/trade/user/query/positionsummary")
    Single<PartlyEncryptedResponse> queryPositionSummary(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,@Body PartlyEncryptedRequest request);


}
