package com.zenbedex.http.api;

import com.google.gson.JsonElement;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.CollectedInfoResp;
import com.zenbedex.http.model.information.PortfolioNewsReq;
import com.zenbedex.http.model.information.PortfolioNewsResp;
import com.zenbedex.http.model.information.RecommendedInfoResp;
import com.zenbedex.http.model.information.RecommendedTypeInfoResp;
import com.zenbedex.http.model.market.AgencyRatingItem;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.http.model.market.BrokerHoldDetailResp;
import com.zenbedex.http.model.market.BrokerNetData;
import com.zenbedex.http.model.market.BrokerRatioMoreResp;
import com.zenbedex.http.model.market.BrokerTableData;
import com.zenbedex.http.model.market.FinanceCompareResp;
import com.zenbedex.http.model.market.FinanceIndicatorResp;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.http.model.market.HotStockResp;
import com.zenbedex.http.model.market.KLineResp;
import com.zenbedex.http.model.market.MainBusinessDetailResp;
import com.zenbedex.http.model.market.MarketStockResp;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.http.model.market.NewStockDetailResp;
import com.zenbedex.http.model.market.NewsDetailResp;
import com.zenbedex.http.model.market.NewsListResp;
import com.zenbedex.http.model.market.NoticeDetailResp;
import com.zenbedex.http.model.market.OptionResp;
import com.zenbedex.http.model.market.QueryLightResp;
import com.zenbedex.http.model.market.RecommendHotStockResp;
import com.zenbedex.http.model.market.RemindPriceInfo;
import com.zenbedex.http.model.market.ReportDetailResp;
import com.zenbedex.http.model.market.SearchDividendResp;
import com.zenbedex.http.model.market.SearchResp;
import com.zenbedex.http.model.market.StockCalendarListResp;
import com.zenbedex.http.model.market.StockInfoReminderResp;
import com.zenbedex.http.model.market.StockInformationBaseData;
import com.zenbedex.http.model.market.StockListingResp;
import com.zenbedex.http.model.market.StockRemindQuoteResp;
import com.zenbedex.http.model.market.TradeDetailMoreResp;
import com.zenbedex.http.model.market.UpdateStockRemindReq;
import com.zenbedex.http.model.market.WarrantsFilterModel;
import com.zenbedex.http.model.market.WarrantsResp;
import com.zenbedex.http.model.misc.MessageCenterResp;
import com.zenbedex.http.model.misc.MessageDetailResp;
import com.zenbedex.http.model.misc.SpreadTypeResp;
import com.zenbedex.http.model.portfolio.PortfolioQueryReq;
import com.zenbedex.http.model.portfolio.PortfolioQueryResp;
import com.zenbedex.http.model.portfolio.PortfolioUpdateReq;
import com.zenbedex.http.model.portfolio.PortfolioUpdateResp;
import com.zenbedex.http.model.portfolio.RecommendStockModel;
import com.zenbedex.http.model.portfolio.RecommendSwitchModel;
import com.zenbedex.http.model.portfolio.SecurityInfoResp;
import com.zenbedex.http.model.trade.QuoteResp;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 股票行情信息相关API
 */
public interface MarketInfoApi {

  /**
   * 获取股票信息接口（包含静态数据和实时行情）
   *
   * @param key    市场代码和股票代码，以逗号分隔的key列表
   * @param userId cf 参数
   * @param delay  是否启用延时数据
   */
  @GET("/app/v1/quote/user/query/quote")
  Single<Data<Map<String, QuoteResp>>> queryQuoteList(@Query("key") String key,
      @Query("cf") String userId,
      @Query("delay") int delay);

  /**
   * 获取轻量数据接口
   *
   * @param paramMap 查询参数
   */
  @GET("/app/v1/push/user/query/light")
  Single<Data<QueryLightResp>> queryLight(@QueryMap Map<String, String> paramMap);

  /**
   * 筛选权证信息
   * @param headers 查询参数
   * @param filter 筛选参数
   * @return 筛选后的权证信息
   */
  @POST("/app/v1/quote/user/query/optionfilter")
  Single<Data<WarrantsResp>> filterWarrants(
      @QueryMap Map<String,String> headers,
      @Body WarrantsFilterModel filter);

  /**
   * 同步用户的推送服务列表
   * @param updateStockRemindReq 提醒更新请求
   */
  @POST("/app/v1/push/user/update/service")
  Single<Data<List<Object>>> updateStockService(@Body UpdateStockRemindReq updateStockRemindReq);



  /**
   * 查询价格提醒行情报价
   * @param marketcode 市场代码
   * @param stockcode 股票代码
   */
  @GET("/app/v1/quote/user/query/msgquote")
  Single<Data<StockRemindQuoteResp>> queryMsgQuote(@Query("marketcode") String marketcode,@Query("stockcode") String stockcode);


  /**
   * 批量校验并返回证券信息
   *
   * @param mobiles the mobiles
   * @return the list
   */
  @POST("/app/v1/portfolio/user/query/verifycode")
  Single<Data<List<SecurityInfoResp>>> querySecurityInfo(@Body List<String> mobiles);

  /**
   * 获取设置个性化开关介绍
   *
   * @return the recommend switch
   */
  @GET("/app/v1/portfolio/user/query/getswitch")
  Single<Data<RecommendSwitchModel>> getRecommendSwitch();

  /**
   * 更新个性化开关的介绍页面展示状态
   *
   * @param switchModel the switch model
   * @return the observable
   */
  @POST("/app/v1/portfolio/user/update/switchintro")
  Single<Data<Object>> setRecommendSwitch(@Body RecommendSwitchModel switchModel);


  /**
   * 获取首次开启投资组开关添加自选股相关动态.
   *
   * @return the observable
   */
  @GET("/app/v1/portfolio/user/query/firstintrolist")
  Single<Data<List<RecommendStockModel>>> getRecommendStocks();


  /**
   * 获取推荐页面的热门股票信息
   *
   * @return the recommend first stocks
   */
  @GET("/app/v1/portfolio/user/query/guidestocklist")
  Single<Data<RecommendHotStockResp>> getRecommendHotStocks();

  /**
   * 查询推送服务列表
   *
   * @param sym "SH&600036,HK&0700"
   */
  @GET("/app/v1/push/user/query/service")
  Single<Data<JsonElement>> queryPushService(@Query("sym") String sym);

  /**
   * 拉取价格提醒配置列表
   *
   * @param sym 股票代码
   */
  @GET("/app/v1/push/user/query/service")
  Single<Data<List<Map<String, RemindPriceInfo>>>> queryRemindPrices(
      @Query("sym") String sym);


  /**
   * 查询股票信息
   */
  @GET("/app/v1/quote/user/query/marketinfobatch")
  Single<Data<List<MarketStockResp>>> queryMarketInfoBatch();


  /**
   * 查询券商经纪席位信息
   */
  @GET("/app/v1/quote/user/query/brokename")
  Single<Data<JsonElement>> getBrokerNames();


  /**
   * 获取股票资讯推荐信息接口.
   */
  @GET("/app/v1/quote/user/query/recommend")
  Single<Data<RecommendedInfoResp>> getRecommendedInfo(@Query("uin") String uin,
      @Query("num") int num, @Query("idx") int idx, @Query("device") String device);




  /**
   * 查询热门股票API
   * @param period 周期
   * @param q      q 参数
   * @param num    数量
   */
  @GET("/app/v1/quote/user/query/stockhot")
  Single<Data<List<HotStockResp>>> queryHotStocks(@Query("period") String period,@Query("q") Integer q,@Query("num") Integer num);

  /**
   * 更新推送服务
   */
  @POST("/app/v1/push/user/update/service")
  Single<Data<List<Object>>> updatePushService(@Body String sym);

  /**
   * 删除推送服务
   */
  @GET("/app/v1/push/user/delete/service")
  Observable<Data<List<Object>>> deleteStockRemind(@Query("sym") String sym);

  /**
   * 查询股票推送消息
   */
  @GET("/app/v1/sysmsg/user/query/stockpush")
  Single<Data<JsonElement>> getLastStockRemind(@Query("sym") String sym);

  /**
   * 查询消息中心汇总列表
   */
  @GET("/app/v1/sysmsg/user/query/msgtotallist")
  Observable<Data<MessageCenterResp>> queryMessageCenter();

  /**
   * 查询单类消息列表
   *
   * @param type    消息类型
   * @param num     数量
   * @param startId 起始ID
   */
  @GET("/app/v1/sysmsg/user/query/onemsglist")
  Observable<Data<List<MessageDetailResp>>> queryMessageList(@Query("type") String type,
      @Query("num") String num, @Query("startId") String startId);


  /**
   * 按资讯ID查询收藏资讯.
   * @return the observable
   */
  @GET("/app/v1/quote/user/query/querycollectednews")
  Single<Data<CollectedInfoResp>> queryCollectedInfo(@Query("uin") String uin,@Query("news_id")
      String news_id,@Query("source") String source);


  /**
   * 推荐-拉取数据
   */
  @GET("/app/v1/quote/user/query/recommendtype")
  Single<RecommendedTypeInfoResp> getRecommendedTypeInfo(@Query("num") int num,
      @Query("tagId") String tagId, @Query("nextIdx") Long nextIdx);


  /**
   * 推荐-点击动态
   */
  @GET("/app/v1/quote/user/query/recommendupdateuserclick")
  Single<Data<Object>> recordRecommendClick(@QueryMap Map<String, String> headers);

  /**
   * Fetches spread data for one market. Both arguments are sent as URL query parameters, which
   * Retrofit URL-encodes. A null argument leaves that parameter out of the request rather than
   * sending it empty. The snake_case keys inside the annotations are what the server receives, so
   * renaming the Java parameters is harmless but editing the annotation strings changes the
   * request.
   */
  @GET("/app/v1/quote/user/query/spread")
  Single<Data<SpreadTypeResp>> getSpreadType(@Query("spread_type") String spread_type,@Query("marketcode") String marketcode);

  /**
   * 添加用户自选资讯.
   * @return the observable
   */
  @GET("/app/v1/quote/user/update/addcollectednews")
  Single<Data<Object>> addCollectedInfo(@QueryMap Map<String, String> headers);

  /**
   * 取消用户收藏资讯.
   * @param headers the headers
   * @return the observable
   */
  @GET("/app/v1/quote/user/update/cancelcollectednews")
  Single<Data<Object>> cancelCollectedInfo(@QueryMap Map<String, String> headers);


  /**
   * 根据资讯唯一标识获取公告详情数据
   *
   * @param id the id
   * @return the observable
   */
  @GET("/app/v1/information/user/query/noticedetail")
  Observable<Data<NoticeDetailResp>> queryNoticeDetail(@Query("id") String id);

  /**
   * 获取公告列表数据
   *
   * @param id      the key
   * @param startId the last id
   * @param num     the num
   * @return the observable
   */
  @GET("/app/v1/information/user/query/noticelist")
  Single<Data<List<StockInformationBaseData>>> queryNoticeList(@Query("key") String id,
      @Query("lastid") String startId, @Query("num") String num);

  /**
   * 股票自动搜索接口.
   *
   * @param keywords the keywords
   * @param trademkt the trademkt
   * @param mkt      the mkt
   * @return the observable
   */
  @GET("/solr/secu/v1/autocomplete?omitHeader=true")
  Observable<SearchResp> autocompleteSearch(@Query("kw") String keywords,
      @Query("trade") String trademkt, @Query("mkt") String mkt);

  /**
   * 股票自动搜索接口(按类别).
   *
   * @param keywords the keywords
   * @param trademkt the trademkt
   * @param mkt      the mkt
   * @param cat      the cat
   * @return the observable
   */
  @GET("/solr/secu/v1/autocomplete?omitHeader=true")
  Single<SearchResp> searchSecurities(@Query("kw") String keywords,
      @Query("trade") String trademkt, @Query("mkt") String mkt, @Query("cat") String cat);

  /**
   * 根据资讯唯一标识获取资讯详情数据
   *
   * @param id the id
   * @return the observable
   */
  @GET("/app/v1/information/user/query/newsdetail")
  Observable<Data<NewsDetailResp>> queryNewsDetail(@Query("marketcode") String marketCode,  @Query("stockcode") String stockCode, @Query("id") String id);

  /**
   * 获取资讯相关信息列表数据
   *
   * @param id   the id
   * @param num  the num
   * @return the observable
   */
  @GET("/app/v1/information/user/query/newslist")
  Single<Data<NewsListResp>> queryNewsList(@Query("marketcode") String marketcode,@Query("stockcode") String stockcode, @Query("id") String id,
      @Query("num") int num);

  /**
   * 查询用户投资组合相关资讯列表
   *
   * @param req 请求对象
   * @return the observable
   */
  @POST("/app/v1/information/user/query/portfolionewslist")
  Single<Data<PortfolioNewsResp>> fetchPortfolioNews(@Body PortfolioNewsReq req);

  /**
   * 获取新股详细信息.
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @return the observable
   */
  @GET("/app/v1/quote/user/query/stockcalendardetail?iaction=0")
  Single<Data<NewStockDetailResp>> queryNewStockDetail(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode, @Query("clientid") String clientid,
      @Query("acctid") String acctid);

  /**
   * 查询新股上市列表
   */
  @GET("/app/v1/quote/user/query/stocklisting")
  Single<Data<StockListingResp>> getStockListing();

  /**
   * 查询认购中的新股日历
   */
  @GET("/app/v1/quote/user/query/stockpurchasing")
  Single<Data<StockCalendarListResp>> getPurchasingCalendar();

  /**
   * 查询已上市的新股日历
   */
  @GET("/app/v1/quote/user/query/stocklisted")
  Single<Data<StockCalendarListResp>> getStockCalendar();

  /**
   * 交易经纪席位持仓详情
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @param brkID      经纪ID
   * @param idx        游标
   */
  @GET("/app/v1/information/user/query/brkholddetailmore")
  Single<Data<BrokerTableData>> queryBrokerHoldDetailMore(
      @Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("brkID") String brkID,
      @Query("idx") int idx);

  /**
   * 券商持仓比例查询
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   **/
  @GET("/app/v1/information/user/query/broholdratemore")
  Single<Data<BrokerRatioMoreResp>> queryBrokerRatioMore(
      @Query("marketcode") String marketcode, @Query("stockcode") String stockcode);


  /**
   * 交易经纪净流入列表
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @param period     周期
   */
  @GET("/app/v1/information/user/query/brknetflowlist")
  Single<Data<BrokerNetData>> queryBrokerNetFlow(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode, @Query("period") String period);

  /**
   * 根据投资组合列表获取基本数据信息.
   *
   * @param req 请求对象
   * @return the observable
   */
  @POST("/app/v1/portfolio/user/query/info")
  Observable<Data<PortfolioQueryResp>> queryPortfolioInfo(@Body PortfolioQueryReq req);

  /**
   * 根据投资组合列表更新基本数据信息.
   *
   * @param req 请求对象
   * @return the observable
   */
  @POST("/app/v1/portfolio/user/update/info")
  Observable<Data<PortfolioUpdateResp>> updatePortfolioInfo(@Body PortfolioUpdateReq req);


  /**
   * 查询股票最近一次被设置的提醒信息
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @return the observable
   */
  @GET("/app/v1/quote/user/query/reminder")
  Single<Data<List<StockInfoReminderResp>>> getStockInfoReminders(
      @Query("marketcode") String marketcode, @Query("stockcode") String stockcode);

  //根据财务对比列表获取相关的具体信息
  @GET("/app/v1/information/user/query/financecompanyview")
  Observable<Data<FinanceCompareResp>> getFinanceCompare(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode, @Query("item") int item, @Query("num") int num);

  /**
   * 获取主营业务详情
   *
   * @param stockcode     股票代码
   * @param marketcode    市场代码
   * @param isNeedYearLis 是否需要年份列表
   * @param year_type     年份类型
   * @param year          年份
   * @param type          类型
   * @return 查询结果
   */
  @GET("/app/v1/information/user/query/mainbusinessdetail")
  Single<MainBusinessDetailResp> getMainBusinessDetail(
      @Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("is_need_year_list") String isNeedYearLis,
      @Query("year_type") int year_type,
      @Query("year") String year,
      @Query("type") String type);

  /**
   * 上市公司管理层
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @return 管理层列表
   */
  @GET("/app/v1/information/user/query/Companyleader")
  Single<Data<List<HKCompanyResp.ComExecutiveModel>>> getExecutives(
      @Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode);


  /**
   * Financial indicators.
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @param item       the item
   * @param cmpType    the cmp type
   * @param finIndex   the fin index
   * @return the observable
   */
  @GET("/app/v1/information/user/query/financeview")
  Observable<Data<FinanceIndicatorResp>> getFinanceIndicators(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode, @Query("item") int item, @Query("cmpType") int cmpType,
      @Query("finIndex") int finIndex);

  /**
   * K线数据
   *
   * @param marketCode 交易品种的市场代码
   * @param stockCode  交易品种的代码
   * @param stockType  交易品种类型
   * @param kType      K线类型
   * @param right      复权类型
   * @param end        数据结束时间点
   * @param klineNum   返回数据的条数
   * @return K线数据实体
   */
  @GET("/app/v1/quote/user/query/kline")
  Observable<Data<List<KLineResp>>> queryKLine(@Query("marketcode") String marketCode,
      @Query("stockcode") String stockCode,
      @Query("stock_type") String stockType,
      @Query("ktype") int kType,
      @Query("right") String right,
      @Query("end") String end,
      @Query("klinenum") String klineNum);

  /**
   * 获取逐笔成交明细.
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @param start      the start
   * @param num        the num
   * @return the observable
   */
  @GET("/app/v1/quote/user/query/tradedetailmore")
  Single<Data<List<TradeDetailMoreResp>>> getTradeDetails(
      @Query("marketcode") String marketcode, @Query("stockcode") String stockcode,
      @Query("start") Integer start, @Query("num") Integer num);

  /**
   * 获取新股发行信息.
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @return the observable
   */
  @GET("/app/v1/quote/user/query/Stockpro")
  Single<Data<List<NewStockDetailResp.IssueModel>>> getIpoProgress(@Query("marketcode") String marketcode,
                                                                @Query("stockcode") String stockcode);


  /**
   * 获取资金信息
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @return the observable
   */
  @GET("/app/v1/information/user/query/moneyinfo")
  Single<Data<MoneyInfoResp>> getMoneyInfo(
                           @Query("marketcode") String marketcode,
                           @Query("stockcode") String stockcode);



  /**
   * 经纪持仓详情查询
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @param brkID      经纪ID
   **/
  @GET("/app/v1/information/user/query/brkholddetail")
  Single<Data<BrokerHoldDetailResp>> queryBrokerHoldDetail(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("brkID") String brkID);

  /**
   * 分页查询用户收藏的资讯.
   */
  @GET("/app/v1/quote/user/query/querycollectednews")
  Single<Data<CollectedInfoResp>> getCollectedInfoList(@Query("uin") String uin,
      @Query("next") String next, @Query("per_page") int per_page);

  /**
   * 资讯报告类型列表.
   *
   * @param marketcode the market code
   * @param stockcode  the stock code
   * @param id         the id
   * @param num        the num
   * @return the observable
   */
  @GET("/app/v1/information/user/query/reportlist")
  Single<Data<List<StockInformationBaseData>>> queryReportList(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("id") String id,
      @Query("num") String num);

  /**
   * 查询经营状况
   *
   * @param marketcode the marketcode
   * @param stockcode  the stockcode
   * @return the observable
   */
  @GET("/app/v1/information/user/query/Operatestatus")
  Single<Data<HKCompanyResp.OperatingStatusModel>> getOperatingStatus(@Query("marketcode") String marketcode,
                                                                   @Query("stockcode") String stockcode);

  /**
   * 获取报告详情数据
   *
   * @return the observable
   */
  @GET("/app/v1/information/user/query/reportdetail")
  Observable<Data<ReportDetailResp>> queryReportDetail(@Query("marketcode") String marketCode,
                                              @Query("stockcode") String stockCode,
                                              @Query("stock_type") String stockType,
                                              @Query("id") String id);

  /**
   * 获取上市公司信息简介(基本信息)
   */
  @GET("/app/v1/information/user/query/companyintro")
  Single<Data<HKCompanyResp>> getCompanyInfo(@Query("marketcode") String marketcode,
                                           @Query("stockcode") String stockcode,
                                           @Query("stock_type") String stock_type);
  /**
   * 股份回购
   *
   * @param count   条数
   * @param startId 起始ID
   * @return 回购列表
   */
  @GET("/app/v1/information/user/query/buyback")
  Single<Data<List<HKCompanyResp.BuybackModel>>> getBuybacks(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("count") int count,
      @Query("startId") Long startId);

  /**
   * 股权变动
   *
   * @param count   条数
   * @param startId 起始ID
   * @return 股权变动列表
   */
  @GET("/app/v1/information/user/query/ownershipchg")
  Single<Data<List<HKCompanyResp.StockOwnershipChgModel>>> getStockOwnershipChanges(
      @Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("count") int count,
      @Query("startId") Long startId);
  /**
   * 拆合股
   *
   * @param marketcode 市场代码
   * @param stockcode  股票代码
   * @return 拆合股列表
   */
  @GET("/app/v1/information/user/query/sharesplitconsolf")
  Single<Data<List<HKCompanyResp.ShareSplitModel>>> getShareSplits(
      @Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode);

  /**
   * 获取公司股利分配.
   *
   * @param count   条数
   * @param startId 起始ID
   * @return 分派股利列表
   */
  @GET("/app/v1/information/user/query/dividendsingle")
  Single<Data<List<HKCompanyResp.DividendsModel>>> getDividends(@Query("marketcode") String marketcode,
      @Query("stockcode") String stockcode,
      @Query("count") int count,
      @Query("startId") Long startId);

  /**
   * 搜索分红资讯建议词
   */
  @GET("/solr/dividend/v1/autocomplete?omitHeader=true")
  Observable<SearchDividendResp> searchDividend(@Query("kw") String kw);


  /**
   * 获取上市公司信息分析
   */
  @GET("/app/v1/information/user/query/analysinfo")
  Single<Data<AnalysisInfoResp>> queryAnalysisInfo(@Query("marketcode") String marketcode,
                                              @Query("stockcode") String stockcode);


  /**
   * 查询代理机构评级信息(更多)
   * @param marketcode 市场代码
   * @param stockcode 股票代码
   */
  @GET("/app/v1/quote/user/query/agencyratemore")
  Single<Data<List<AgencyRatingItem>>> queryAgencyRatings(@Query("marketcode") String marketcode,@Query("stockcode") String stockcode);

  /**
   * Despite its name, the map is sent as URL query parameters, not as HTTP headers. Retrofit
   * rejects a null map, a null key or a null value with an IllegalArgumentException when the
   * request is created, so callers must leave out absent entries instead of mapping them to null.
   * Parameters appear in the URL in the map's iteration order.
   */
  @GET("/app/v1/quote/user/query/optionlisttab")
  Single<Data<OptionResp>> queryOptionTab(@QueryMap Map<String, String> headers);

}
