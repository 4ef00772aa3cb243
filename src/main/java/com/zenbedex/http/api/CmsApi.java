/*
 * Declares the Retrofit endpoints for CMS content: server and feature-switch configuration, trade
 * protocol URLs, market navigation entrances, information feeds, splash, mask and notification
 * popups, banners, market-close info, update info and aggregation configuration. Most calls return
 * an RxJava Single of a Data wrapper. The splash, mask and notification calls return an Observable
 * instead. The trade-protocols and feature-switch calls return their response type directly,
 * without the Data wrapper, so callers read their fields without unwrapping.
 */
package com.zenbedex.http.api;

import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.information.DailyInfoResp;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.http.model.market.MarketNavigationEntranceResp;
import com.zenbedex.http.model.misc.AppAggregationConfigureResp;
import com.zenbedex.http.model.misc.CMSNotificationResp;
import com.zenbedex.http.model.misc.MaskResponseDataResp;
import com.zenbedex.http.model.misc.MyBannerResp;
import com.zenbedex.http.model.misc.SplashResponseDataResp;
import com.zenbedex.http.model.misc.UpdateInfoResp;
import com.zenbedex.http.model.portfolio.MarketCloseInfoResp;
import com.zenbedex.http.model.serverconfig.FeatureSwitchResp;
import com.zenbedex.http.model.serverconfig.ServerConfigResp;
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The two information feeds take num and startId as boxed Integer and Long, so passing null drops
 * that query parameter from the URL; for example fetchInformation("x", 20, null) sends only
 * num=20. Paths beginning with "/" are resolved from the root of the base URL's host, while the
 * trade-protocols path, which has no leading slash, is resolved relative to the base URL's own
 * path.
 */
public interface CmsApi {

    /**
     * 获取服务器配置
     *
     * @param keyLang APP标识_语种
     */
    @GET("/v1/cms/majapp/config/{keylang}")
    Single<Data<ServerConfigResp>> getServerConfig(@Path("keylang") String keyLang);

    /**
     * 获取7*24
     *
     * 不用缓存
     */
    @GET("/v1/cms/broker/information/7times24/{type}")
    Single<Data<DailyInfoResp>> fetchDailyInformation(
            @Path("type") String type,
            @Query("num") Integer num,
            @Query("startId") Long startId);


    /**
     * 获取协议地址
     */
    @GET("v1/cms/majapp/config/tradeProtocols")
    Single<TradeProtocolsUrlResp> getTradeProtocolsUrl();

    /**
     * 获取市场导航入口数据
     *
     * @param marketId 市场ID
     * @return 市场导航入口数据
     */
    @GET("/v1/cms/broker/{marketId}/entrance")
    Single<Data<MarketNavigationEntranceResp>> getNavigationEntrances(
            @Path("marketId") String marketId
    );

    /**
     * 获取资讯
     *
     * @param type    资讯类型
     * @param num     每次加载条数
     * @param startId 起始id
     * @return 资讯列表
     */
    @GET("/v1/cms/broker/information/{type}")
    Single<Data<InfoResp>> fetchInformation(
            @Path("type") String type,
            @Query("num") Integer num,
            @Query("startId") Long startId);

    /**
     * splash节点请求
     *
     * @return SplashResponseDataResp
     */
    @GET("/v1/cms/splashScreen")
    Observable<Data<SplashResponseDataResp>> getSplashScreen();

    /**
     * 我的Banner
     *
     * @param lang 语种
     * @return BannerResp 列表
     */
    @GET("/v1/cms/broker/my/banner")
    Single<Data<List<MyBannerResp>>> getMyBanners(
            @Query("lang") String lang
    );

    /**
     * 获取休市信息
     */
    @GET("/v1/cms/common/marketclose")
    Single<Data<List<MarketCloseInfoResp>>> getMarketCloseInfo();

    /**
     * 首页蒙板请求
     *
     * @return mask
     */
    @GET("/v1/cms/mask")
    Observable<Data<MaskResponseDataResp>> getMaskData();

    /**
     * 获取开关配置
     *
     * @return 开关配置
     */
    @GET("/v1/cms/majapp/config/featureSwitch")
    Single<FeatureSwitchResp> getFeatureSwitch();

    /**
     * 获取更新信息
     *
     * @return 更新数据
     */
    @GET("/v1/cms/majapp/config/android_update")
    Single<Data<UpdateInfoResp>> getUpdateInfo();

    /**
     * 获取CMS通知弹窗
     */
    @GET("/v1/cms/notification/popup")
    Observable<Data<CMSNotificationResp>> getCmsNotification();

    /**
     * 获取app聚合配置
     *
     * @return 配置
     */
    @GET("/v1/cms/majapp/config/aggregation")
    Single<Data<AppAggregationConfigureResp>> getAppAggregationConfigure();

    /**
     * 获取ipo的banner
     *
     * @return banner列表
     */
    @GET("/v1/cms/broker/ipo/banner")
    Single<Data<List<MyBannerResp>>> getIpoBanners();
}
