/*
 * Builds and holds the app's Retrofit service interfaces, one per backend area, as lateinit
 * properties of a singleton. initProviders picks a certificate configuration from the configured
 * environment index. It then creates each interface from an AppUrlManager base URL and an integer
 * mode passed to NetworkClient.createRetrofit, and for most of them that certificate configuration
 * too. Callers must run initProviders before reading any property, since a read beforehand throws
 * UninitializedPropertyAccessException. Nearly all setters are private, so only initProviders
 * reassigns them.
 */
package com.zenbedex.middleware.http

import com.zenbedex.base.App
import com.zenbedex.http.api.AbnormityCheckApi
import com.zenbedex.http.api.ApiMarker
import com.zenbedex.http.api.AppLogApi
import com.zenbedex.http.api.AvatarUploadApi
import com.zenbedex.http.api.BrandSearchApi
import com.zenbedex.http.api.CaptchaSmsApi
import com.zenbedex.http.api.CmsApi
import com.zenbedex.http.api.EventSourceApi
import com.zenbedex.http.api.FidoAuthApi
import com.zenbedex.http.api.IcbcaLoginApi
import com.zenbedex.http.api.IpoTradeApi
import com.zenbedex.http.api.MarketApi
import com.zenbedex.http.api.MarketInfoApi
import com.zenbedex.http.api.PartlyEncryptedTradeApi
import com.zenbedex.http.api.SettlementAccountApi
import com.zenbedex.http.api.StreamingDownloadApi
import com.zenbedex.http.api.TradeQuoteApi
import com.zenbedex.http.api.UserFidoApi
import com.zenbedex.http.api.UserMiscApi
import com.zenbedex.http.cert.CertificateLoader
import com.zenbedex.middleware.http.config.AppUrlManager
import com.zenbedex.middleware.manager.AppConfigManager
import com.seldanix.network.api.NetworkClient
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

/**
 * 存放各自模块接口目标
 */
object ProviderHolder {
    @JvmStatic lateinit var marketProvider: MarketInfoApi
        private set

    /**
     * 行情业务类接口Api，缓存模式
     */
    lateinit var marketCacheProvider: MarketApi
        private set

    lateinit var tradeProvider: PartlyEncryptedTradeApi
        private set

    /**
     * 用户接口Api
     */
    lateinit var userProvider: UserMiscApi
        private set

    /**
     * 用户接口Api，加密
     */
    lateinit var userEncryptProvider: UserFidoApi
        private set

    /**
     * 用户接口Api，交易
     */
    lateinit var userTradeEncryptProvider: SettlementAccountApi
        private set

    /**
     * 用户接口Api，非登陆使用的加密接口
     */
    lateinit var userNotLoginEncryptProvider: FidoAuthApi
        private set

    /**
     * oss接口Api
     */
    lateinit var ossProvider: AvatarUploadApi
        private set

    /**
     * sso接口Api
     */
    lateinit var ssoProvider: AbnormityCheckApi
        private set

    /**
     * Like marketProvider, readable from Java as a static getter.
     */
    @JvmStatic lateinit var cmsProvider: CmsApi
        private set

    /**
     * 现金类接口Api
     */
    private lateinit var cashProvider: ApiMarker

    /**
     * 消息推送类接口Api
     */
    lateinit var serviceProvider: EventSourceApi
        private set

    /**
     * 搜索类接口Api
     */
    lateinit var searchProvider: BrandSearchApi
        private set

    /**
     * 文件相关Api类
     */
    lateinit var fileProvider: StreamingDownloadApi
        private set

    /**
     * 应用内日志接口Api
     */
    lateinit var appLogProvider: AppLogApi
        private set

    /**
     * Shares ssoUrl and the certificate configuration with ssoProvider and
     * icbcaNotLoginEncryptProvider. The three differ only in the mode passed to createRetrofit (3,
     * 0, 7) and in the interface.
     */
    lateinit var icbcaProvider: IcbcaLoginApi
        private set
    /**
     * ICBCA：未登录加密接口
     */
    lateinit var icbcaNotLoginEncryptProvider: CaptchaSmsApi
        private set

    lateinit var iTradeSignProvider: TradeQuoteApi
        private set
    lateinit var iTradeIpoProvider: IpoTradeApi

    /**
     * 初始化若干Api
     */
    @Throws(IOException::class, KeyManagementException::class, KeyStoreException::class, NoSuchAlgorithmException::class)
    fun initProviders(httpService: NetworkClient) {
        // Read once per call, so a change to the environment index takes effect only when
        // initProviders runs again.
        val environmentIndex = AppConfigManager.getInstance().environmentIndex
        // 按环境选择证书配置
        val certificateHttpClientConfig = when (environmentIndex) {
            // Index 0 calls loadUatCertificates, 5 calls loadLiveCertificates, and every other
            // index falls to createUnpinnedClient. This runs before any property is assigned, so
            // if it throws, no provider changes in this call, and on a first call all stay
            // uninitialized.
            0 -> CertificateLoader.loadUatCertificates(App.getContext())
            5 -> CertificateLoader.loadLiveCertificates(App.getContext())
            else -> CertificateLoader.createUnpinnedClient()
        }

        // Base URLs are read from AppUrlManager once, here. A later change there reaches these
        // providers only after initProviders runs again.
        marketProvider = httpService.createRetrofit(AppUrlManager.getInstance().marketUrl, 0).
        create(MarketInfoApi::class.java)
        // Same base URL and mode as marketProvider; only the interface differs. Like
        // marketProvider, it is created without the certificate configuration.
        marketCacheProvider = httpService.createRetrofit(AppUrlManager.getInstance().marketUrl, 0).
        create(MarketApi::class.java)
        tradeProvider = httpService.createRetrofit(AppUrlManager.getInstance().tradeUrl, 4, certificateHttpClientConfig).
        create(PartlyEncryptedTradeApi::class.java)
        // The four user providers share userUrl and the certificate configuration and differ in
        // mode: 0 here, then 1, 3 and 2 in the next three calls.
        userProvider = httpService.createRetrofit(AppUrlManager.getInstance().userUrl, 0, certificateHttpClientConfig).
        create(UserMiscApi::class.java)
        userEncryptProvider = httpService.createRetrofit(AppUrlManager.getInstance().userUrl, 1, certificateHttpClientConfig).
        create(UserFidoApi::class.java)
        userNotLoginEncryptProvider = httpService.createRetrofit(AppUrlManager.getInstance().userUrl, 3, certificateHttpClientConfig).
        create(FidoAuthApi::class.java)
        userTradeEncryptProvider = httpService.createRetrofit(AppUrlManager.getInstance().userUrl, 2, certificateHttpClientConfig).
        create(SettlementAccountApi::class.java)
        ossProvider = httpService.createRetrofit(AppUrlManager.getInstance().ossUrl, 0, certificateHttpClientConfig).
        create(AvatarUploadApi::class.java)
        ssoProvider = httpService.createRetrofit(AppUrlManager.getInstance().ssoUrl, 3, certificateHttpClientConfig).
        create(AbnormityCheckApi::class.java)
        // Created without the certificate configuration, as are the market, event-source, search,
        // file and iTradeSign providers.
        cashProvider = httpService.createRetrofit(AppUrlManager.getInstance().cashUrl, 1).
        create(ApiMarker::class.java)
        cmsProvider = httpService.createRetrofit(AppUrlManager.getInstance().cmsUrl, 0, certificateHttpClientConfig).
        create(CmsApi::class.java)
        serviceProvider = httpService.createRetrofit(AppUrlManager.getInstance().eventSourceUrl, 0).
        create(EventSourceApi::class.java)
        searchProvider = httpService.createRetrofit(AppUrlManager.getInstance().searchUrl, 0).
        create(BrandSearchApi::class.java)
        // The base URL is a fixed literal rather than an AppUrlManager value, so URL changes there
        // never reach this provider.
        fileProvider = httpService.createRetrofit("http://example.com/", 0).
        create(StreamingDownloadApi::class.java)
        appLogProvider = httpService.createRetrofit(AppUrlManager.getInstance().appLogUrl, 0, certificateHttpClientConfig).
        create(AppLogApi::class.java)
        icbcaProvider = httpService.createRetrofit(AppUrlManager.getInstance().ssoUrl, 0, certificateHttpClientConfig).
        create(IcbcaLoginApi::class.java)
        icbcaNotLoginEncryptProvider = httpService.createRetrofit(AppUrlManager.getInstance().ssoUrl, 7, certificateHttpClientConfig).
        create(CaptchaSmsApi::class.java)
        // Uses marketUrl rather than tradeUrl, with mode 4 (the same mode as tradeProvider) and no
        // certificate configuration.
        iTradeSignProvider = httpService.createRetrofit(AppUrlManager.getInstance().marketUrl, 4).
        create(TradeQuoteApi::class.java)
        // Assignments run in order. If any createRetrofit or create call throws, providers
        // assigned before it keep their new values, and the later ones keep their old values or
        // stay uninitialized.
        iTradeIpoProvider = httpService.createRetrofit(AppUrlManager.getInstance().tradeUrl,6, certificateHttpClientConfig).
        create(IpoTradeApi::class.java)
    }
}
