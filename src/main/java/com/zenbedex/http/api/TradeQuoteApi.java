/*
 * Declares a Retrofit GET for a trade quote that, unlike the quote calls in MarketInfoApi, sends
 * the AuthInfo certificate header. Market code, stock code and click go as query parameters, and
 * the Single emits one Data-wrapped TradeQuoteResp.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.TradeQuoteResp;
import com.seldanix.network.core.converter.AuthInfo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * A null marketCode, stockCode or click makes Retrofit omit that query parameter instead of
 * sending an empty one.
 */
public interface TradeQuoteApi {

    /**
     * 查询交易品种的报价
     * @param authInfo 客户的交易授权
     * @param marketCode 交易品种的市场代码
     * @param stockCode 交易品种的代码
     * @param click click 参数
     * @return 证券的报价信息
     */
    @GET("/app/v1/quote/user/query/tradequote")
    Single<Data<TradeQuoteResp>> queryTradeQuote(@Header("YY-Android-Internal-Trade-Certificate") AuthInfo authInfo,
                                            @Query("marketcode") String marketCode,
                                            @Query("stockcode") String stockCode,
                                            @Query("click") String click);
}
