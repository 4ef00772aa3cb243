/*
 * Declares the Retrofit endpoints for stock quotes, rankings, company intros, finance reports,
 * rights, dividends, option lists and index details, each returned as an RxJava Single. Every
 * endpoint appears twice with the same path and query names. One variant carries the
 * YY-Android-Internal-Response-Save-To-Cache header and yields Single<Data<X>>; the other carries
 * YY-Android-Internal-Request-From-Cache and yields Single<Response<Data<X>>>. Apart from the
 * stock-detail pair, whose save variant takes a free-form map, the header is the only request
 * difference within a pair. All calls are GET except the technical-data pair, which is POST with
 * its arguments in the query string and no body.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.CompanyDetailResp;
import com.zenbedex.http.model.market.DerivativeResp;
import com.zenbedex.http.model.market.FinanceDetailData;
import com.zenbedex.http.model.market.GetRightsResp;
import com.zenbedex.http.model.market.MarginStockResp;
import com.zenbedex.http.model.market.MarketIndexDetailResp;
import com.zenbedex.http.model.market.MarketOneConceptRankResp;
import com.zenbedex.http.model.market.MarketQuotesResp;
import com.zenbedex.http.model.market.RankAhItemResp;
import com.zenbedex.http.model.market.RankItemDetailResp;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.http.model.market.StockDividendsResp;
import com.zenbedex.http.model.market.StockFinanceInformation;
import com.zenbedex.http.model.market.TechnicalDataResp;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MarketApi {

    /**
     * 获取技术数据
     *
     * 缓存只写不读
     */
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    @POST("/app/v2/information/user/query/technicaldata")
    Single<Data<TechnicalDataResp>> postTechnicalData(@Query("marketcode") String marketcode,
                                                        @Query("stockcode") String stockcode,
                                                        @Query("stock_type") String stock_type);

    /**
     * 获取技术数据
     *
     * 优先读缓存
     */
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    @POST("/app/v2/information/user/query/technicaldata")
    Single<Response<Data<TechnicalDataResp>>> fetchTechnicalData(@Query("marketcode") String marketcode,
                                                                   @Query("stockcode") String stockcode,
                                                                   @Query("stock_type") String stock_type);

    /**
     * Read variant of the rights call that pairs with getRights further down: it uses the same v2
     * path and the same three query names in the same order. For equal arguments, the two calls
     * therefore build the same URL and differ only in the header. Callers receive the Response
     * wrapper and must handle a null body themselves.
     */
    @GET("/app/v2/information/user/query/rights")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<GetRightsResp>>> fetchRights(@Query("marketcode") String marketcode,
                                                 @Query("stockcode") String stockcode,
                                                 @Query("stock_type") String stock_type);

    /**
     * 获取公司简介
     *
     */
    @GET("/app/v1/information/user/query/companyintro")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<CompanyDetailResp>>> fetchCompanyIntro(@Query("marketcode") String marketcode,
                                                                  @Query("stockcode") String stockcode,
                                                                  @Query("stock_type") String stock_type);

    @GET("/app/v1/information/user/query/companyintro")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<CompanyDetailResp>> getCompanyIntro(
            @Query("marketcode") String marketCode,
            @Query("stockcode") String stockCode,
            @Query("stock_type") String stockType
    );

    /**
     * 获取股票详情
     *
     * @param map 查询参数
     */
    @GET("/app/v1/quote/user/query/stockdetail")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<StockDetailResp>> getStockDetailQuery(@QueryMap Map<String, String> map);


    /**
     * Save variant of fetchFinanceDetail. Because date is a primitive int, it is always in the
     * query, e.g. date=0 when the caller passes zero. It cannot be omitted the way a null String
     * such as item would be.
     */
    @GET("/app/v1/information/user/query/financedetail")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<FinanceDetailData>> getFinanceDetail(@Query("marketcode") String marketcode,
                                                @Query("stockcode") String stockcode,
                                                @Query("item") String item,
                                                @Query("date") int date);

    /**
     * 获取股票详情
     *
     * @param marketcode  市场代码
     * @param stockcode   股票代码
     * @param stockType   股票类型
     * @param graphTabIdx 图表位置
     * @param klineType   k线类型
     */
    @GET("/app/v1/quote/user/query/stockdetail")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<StockDetailResp>>> fetchStockDetail(@Query("marketcode") String marketcode,
                                                               @Query("stockcode") String stockcode,
                                                               @Query("stock_type") String stockType,
                                                               @Query("graph_tab_index") int graphTabIdx,
                                                               @Query("klinenum") String klineType);

    /**
     * 获取期权列表
     */
    @GET("/app/v1/quote/user/query/optionlist")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<DerivativeResp>> getOptionList(@Query("marketcode") String marketcode,
                                          @Query("stockcode") String stockcode,
                                          @Query("op_type") String op_type,
                                          @Query("start") String start);

    /**
     * 获取财务信息详情
     */
    @GET("/app/v1/information/user/query/financedetail")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<FinanceDetailData>>> fetchFinanceDetail(@Query("marketcode") String marketcode,
                                                                   @Query("stockcode") String stockcode,
                                                                   @Query("item") String item,
                                                                   @Query("date") int date);

    /**
     * 获取财务报表数据
     */
    @GET("/app/v1/information/user/query/finance")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<StockFinanceInformation>>> getStockFinance(@Query("marketcode") String marketcode,
                                                           @Query("stockcode") String stockcode
    );

    /**
     * 获取财务报表详细数据
     */
    @GET("/app/v1/information/user/query/financeus")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<StockFinanceInformation>>> getStockFinanceUs(@Query("marketcode") String marketcode,
                                                             @Query("stockcode") String stockcode,
                                                             @Query("item") String item
    );
    /**
     * 获取财务报表详细数据
     */
    @GET("/app/v1/information/user/query/financeus")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<StockFinanceInformation>>>> fetchStockFinanceUs(@Query("marketcode") String marketcode,
                                                                                @Query("stockcode") String stockcode,
                                                                                @Query("item") String item
    );

    /**
     * 获取权益数据
     */
    @GET("/app/v2/information/user/query/rights")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<GetRightsResp>> getRights(@Query("marketcode") String marketcode,
                                              @Query("stockcode") String stockcode,
                                              @Query("stock_type") String stock_type);


    /**
     * 获取财务报表数据
     *
     * @param marketcode 市场代码
     * @param stockcode  股票代码
     */
    @GET("/app/v1/information/user/query/finance")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<StockFinanceInformation>>>> fetchStockFinance(
            @Query("marketcode") String marketcode,
            @Query("stockcode") String stockcode
    );


    /**
     * 获取期权列表
     *
     * @param marketCode 市场代码
     */
    @GET("/app/v1/quote/user/query/optionlist")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<DerivativeResp>>> fetchOptionList(@Query("marketcode") String marketCode,
                                                             @Query("stockcode") String stockCode,
                                                             @Query("op_type") String opType,
                                                             @Query("start") String start);

    /**
     * 获取股票排行
     */
    @GET("/app/v1/quote/user/query/stockrank")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<RankItemResp>>> getStockRank(@Query("marketid") String marketid,
                                                      @Query("sort_field") int sortField,
                                                      @Query("reverse") int reverse,
                                                      @Query("sector") String sector);

    /**
     * 获取股票排行
     *
     * 优先读缓存
     */
    @GET("/app/v1/quote/user/query/stockrank")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<RankItemResp>>>> fetchStockRank(@Query("marketid") String marketid,
                                                                @Query("sort_field") int sortField,
                                                                @Query("reverse") int reverse,
                                                                @Query("sector") String sector);

    /**
     * 获取股票的A+H排行榜
     */
    @GET("/app/v1/quote/user/query/stockahrank")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<RankAhItemResp>>> getStockAhRank(@Query("list") String list,
                                                         @Query("sort_field") int sortField,
                                                         @Query("reverse") int reverse);

    /**
     * 获取股票的A+H排行榜
     *
     * 优先读缓存
     */
    @GET("/app/v1/quote/user/query/stockahrank")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<RankAhItemResp>>>> fetchStockAhRank(@Query("list") String list,
                                                                    @Query("sort_field") int sortField,
                                                                    @Query("reverse") int reverse);

    /**
     * 获取行情信息
     *
     * @param map 查询参数
     */
    @GET("/app/v1/quote/user/query/quotes")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<MarketQuotesResp>> getQuotes(@QueryMap Map<String, String> map);

    /**
     * 获取行情信息
     *
     * @param marketId 市场ID
     * @param index    指数类型
     */
    @GET("/app/v1/quote/user/query/marketopen")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<MarketQuotesResp>> getMarketOpen(
            @Query("marketId") String marketId,
            @Query("index") String index
    );

    /**
     * 获取融资融券列表
     */
    @GET("/app/v1/quote/user/query/marginlist")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<MarginStockResp>>> getMarginList(@Query("marketId") String marketId,
                                                         @Query("reverse") int reverse,
                                                         @Query("sort_field") int sortField);

    /**
     * 获取融资融券列表
     */
    @GET("/app/v1/quote/user/query/marginlist")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<MarginStockResp>>>> fetchMarginList(@Query("marketId") String marketId,
                                                                    @Query("reverse") int reverse,
                                                                    @Query("sort_field") int sortField);


    /**
     * 获取行情信息
     *
     * @param map 查询参数
     */
    @GET("/app/v1/quote/user/query/quotes")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<MarketQuotesResp>>> fetchQuotes(@QueryMap Map<String, String> map);

    /**
     * 获取分红信息
     */
    @GET("/app/v1/quote/user/query/dividendlist")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<StockDividendsResp>> getStockDividends(@Query("marketid") String marketId,
                                                          @Query("idx") Integer idx);

    /**
     * 获取分红信息
     *
     * 优先读缓存
     */
    @GET("/app/v1/quote/user/query/dividendlist")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<StockDividendsResp>>> fetchStockDividends(@Query("marketid") String marketId,
                                                                     @Query("idx") Integer idx);


    /**
     * 获取行情信息
     *
     * @param marketId 市场ID
     * @param index    指数类型
     */
    @GET("/app/v1/quote/user/query/marketopen")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<MarketQuotesResp>>> fetchMarketOpen(@Query("marketId") String marketId,
                                                               @Query("index") String index
    );

    /**
     * 获取行业概念排行
     * 注意：优先缓存
     */
    @GET("/app/v1/quote/user/query/industryconceptrank")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<List<RankItemDetailResp>>>> fetchIndustryConceptRank(@Query("marketid") String marketId,
                                                                        @Query("list_type") String listType,
                                                                        @Query("reverse") int reverse);

    /**
     * 获取行业概念排行
     */
    @GET("/app/v1/quote/user/query/industryconceptrank")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<List<RankItemDetailResp>>> getIndustryConceptRank(@Query("marketid") String marketId,
                                                                    @Query("list_type") String listType,
                                                                    @Query("reverse") int reverse);

    /**
     * 获取单个概念行业排行
     */
    @GET("/app/v1/quote/user/query/oneconceptindustryrank")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<MarketOneConceptRankResp>>> fetchOneConceptIndustryRank(@Query("marketid") String marketId,
                                                                                   @Query("list_type") String listType,
                                                                                   @Query("reverse") int reverse,
                                                                                   @Query("sector") String sector);

    /**
     * 获取单个概念行业排行
     */
    @GET("/app/v1/quote/user/query/oneconceptindustryrank")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<MarketOneConceptRankResp>> getOneConceptIndustryRank(@Query("marketid") String marketId,
                                                                       @Query("list_type") String listType,
                                                                       @Query("reverse") int reverse,
                                                                       @Query("sector") String sector);

    /**
     * 获取指数详情
     *
     */
    @GET("/app/v1/quote/user/query/indexdetail")
    @Headers("YY-Android-Internal-Request-From-Cache: true")
    Single<Response<Data<MarketIndexDetailResp>>> fetchMarketIndexDetail(@Query("marketcode") String marketcode,
                                                                           @Query("stockcode") String stockcode,
                                                                           @Query("graph_tab_index") int tabIdx,
                                                                           @Query("klinenum") String klinenum,
                                                                           @Query("constituents") String constituents);

    /**
     * 获取指数详情
     */
    @GET("/app/v1/quote/user/query/indexdetail")
    @Headers("YY-Android-Internal-Response-Save-To-Cache: true")
    Single<Data<MarketIndexDetailResp>> getMarketIndexDetail(@Query("marketcode") String marketcode,
                                                               @Query("stockcode") String stockcode,
                                                               @Query("graph_tab_index") int tabIdx,
                                                               @Query("klinenum") String klinenum,
                                                               @Query("constituents") String constituents);
}
