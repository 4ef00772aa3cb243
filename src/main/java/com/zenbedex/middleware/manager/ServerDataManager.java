/*
 * Fetches app configuration, banners, notices, market close info, trade protocols, feature
 * switches and server config from the CMS provider. Several of these are kept in a DiskCache named
 * notification_cache. Most cache keys carry the environment index from AppConfigManager, so data
 * from different environments stays apart. Network calls run on the io scheduler, and the banner
 * and notification fetches fall back to the cached copy on failure. fetchAppConfigure writes the
 * personal option, refreshPersonalIcon stores the downloaded icon, and loadDynamicTabData reads
 * both back.
 */
package com.zenbedex.middleware.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.file.FileUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.AppDataKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.base.util.ZipUtil;
import com.zenbedex.http.model.misc.AppAggregationConfigureResp;
import com.zenbedex.http.model.misc.CMSNotificationResp;
import com.zenbedex.http.model.misc.DynamicTabData;
import com.zenbedex.http.model.misc.DynamicTabResp;
import com.zenbedex.http.model.misc.MyBannerResp;
import com.zenbedex.http.model.misc.NewStockTipResp;
import com.zenbedex.http.model.portfolio.MarketCloseInfoResp;
import com.zenbedex.http.model.serverconfig.FeatureSwitchResp;
import com.zenbedex.http.model.serverconfig.ServerConfigResp;
import com.zenbedex.http.model.trade.TradeProtocolsUrlResp;
import com.zenbedex.middleware.cache.ServerConfigHelper;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.util.FileDownloader;
import com.zenbedex.middleware.util.TimeUtils;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerDataManager {

    /**
     * Created lazily in getInstance, which is synchronized on the class.
     */
    private static ServerDataManager instance;

    private final DiskCache notificationCache;

    private Disposable configDisposable;

    private ServerDataManager() {
        // Every value this class caches lives in this one disk cache.
        notificationCache = DiskCache.get(BaseApplication.getAppContext(), "notification_cache");
    }

    private String getMiniProgramKey() {
        // Key for the level2 reminder JSON that fetchAppConfigure writes.
        return AppDataKeys.reminderCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getShareAsMiniProgramKey() {
        return AppDataKeys.shareAsMiniProgramKey(
                AppConfigManager.getInstance().getEnvironmentIndex());
    }

    public static synchronized ServerDataManager getInstance() {
        if (instance == null) {
            instance = new ServerDataManager();
        }
        return instance;
    }

    private String getDigitalCurrencyKey() {
        return AppDataKeys.digitalCurrencyTabKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getH5UrlKey() {
        // Keyed by header language, not by environment. The only use shown here is as the
        // parameter to getServerConfig.
        return "h5url" + "_" + AppConfigManager.getInstance().getHeaderLanguage();
    }

    private String getIpoBannerKey() {
        return AppDataKeys.ipoBannerCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getMyBannerKey() {
        return AppDataKeys.myBannerCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getNewStockTipKey() {
        return AppDataKeys.newStockTipCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getCmsNotificationKey() {
        return AppDataKeys.notificationCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getPersonalIconKey() {
        return AppDataKeys.personalBitmapCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    private String getPersonalOptionKey() {
        return AppDataKeys.personalConfigCacheKey(AppConfigManager.getInstance().getEnvironmentIndex());
    }

    public Single<AppAggregationConfigureResp> fetchAppConfigure() {
        return ProviderHolder.getCmsProvider().getAppAggregationConfigure()
                .subscribeOn(Schedulers.io())
                .flatMap(data -> {
                    // Only a success with a non-null entity is cached. Anything else becomes an
                    // ActionException that carries the server code and error.
                    if (data.isSuccess() && data.entity != null) {
                        notificationCache.put(getMiniProgramKey(), JsonUtil.toJson(data.entity.level2ReminderResps));
                        LoggerFacade.info("getAppConfigureFromNetwork show digital currency tab " +
                                data.entity.showDigitalCurrencyTab);
                        notificationCache.put(getDigitalCurrencyKey(), data.entity.showDigitalCurrencyTab);
                        notificationCache.put(getShareAsMiniProgramKey(), data.entity.shareAsMiniProgram);
                        notificationCache.put(getNewStockTipKey(), JsonUtil.toJson(data.entity.newStockTipResp));
                        if (data.entity.personalOptionResp != null) {
                            // The personal option is replaced only when it is newer. With cached
                            // version 3, a response of version 4 is stored and a response of 3 or
                            // lower is ignored. With no cache, the response is stored.
                            DynamicTabResp cache = JsonUtil.fromJson(notificationCache.getString(getPersonalOptionKey()), DynamicTabResp.class);
                            if (cache == null || data.entity.personalOptionResp.version > cache.version) {
                                notificationCache.put(getPersonalOptionKey(), JsonUtil.toJson(data.entity.personalOptionResp));
                            }
                        }
                        return Single.just(data.entity);
                    } else {
                        // Thrown inside flatMap, so it reaches subscribers as an error signal.
                        throw new ActionException(data.code, data.error);
                    }
                });
    }


    public Single<List<MyBannerResp>> fetchIpoBanners() {
        return ProviderHolder.getCmsProvider()
                .getIpoBanners()
                .subscribeOn(Schedulers.io())
                .flatMap(resp -> {
                    // Throws unless the response is a strict success; that error sends the chain
                    // to the cache fallback below.
                    ActionErrors.checkStrictSuccess(resp);
                    // Written before the empty check, so an empty fresh list replaces the cached
                    // banners.
                    notificationCache.put(getIpoBannerKey(), JsonUtil.toJson(resp.entity));
                    LoggerFacade.info("ipo banner update successfully");
                    if (resp.entity.isEmpty()) {
                        // A Single that never emits gives subscribers neither a result nor an
                        // error, and the cache fallback is not used.
                        return Single.never();
                    }
                    return Single.just(resp.entity);
                }).onErrorResumeNext(
                        // on failure fall back to the cached banners
                        Single.defer(() -> {
                            List<MyBannerResp> cache = JsonUtil.fromJson(notificationCache.getString(getIpoBannerKey()), new IpoBannerListTypeToken(this).getType());
                            if (cache == null || cache.isEmpty()) {
                                LoggerFacade.verbose("no IPO cache banner data");
                                return Single.never();
                            }
                            LoggerFacade.info("return IPO cache banner data");
                            return Single.just(cache);
                        }).subscribeOn(Schedulers.io()));

    }

    public Single<Map<String, List<MarketCloseInfoResp>>> fetchMarketCloseInfo() {
        LoggerFacade.info("start to request CMS market close info");
        return ProviderHolder.getCmsProvider().getMarketCloseInfo()
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    // A response that is not a strict success is logged and treated as an empty
                    // list, so the result is an empty map, not an error.
                    if (data.isStrictSuccess()) {
                        LoggerFacade.info("request CMS market close info success");
                        return data.entity;
                    } else {
                        LoggerFacade.error("request CMS market close info failure, code = %s, msg = %s", data.code, data.error);
                    }
                    return Collections.<MarketCloseInfoResp>emptyList();
                })
                .map(list -> {
                    Map<String, List<MarketCloseInfoResp>> mappedInfo = new HashMap<>();

                    for (MarketCloseInfoResp info : list) {
                        // Begin and end times are parsed with yyyy-MM-dd HH:mm:ss and divided by
                        // 1000 into seconds, so 1,234,567 ms becomes 1,234 s. Entries whose range
                        // does not contain the current time are dropped.
                        if (!TimeUtils.isInTimeRange(DateUtils.parseMillis(StringUtils.nullToEmpty(info.getBeginTime()), "yyyy-MM-dd HH:mm:ss", 0) / 1000, DateUtils.parseMillis(StringUtils.nullToEmpty(info.getEndTime()), "yyyy-MM-dd HH:mm:ss", 0) / 1000)) {
                            continue;
                        }

                        // Groups the remaining entries by market; a market with no current entry
                        // has no key in the map.
                        if (!mappedInfo.containsKey(info.getMarket())) {
                            mappedInfo.put(info.getMarket(), new ArrayList<>());
                        }
                        mappedInfo.get(info.getMarket()).add(info);
                    }

                    return mappedInfo;
                });
    }

    public Single<List<MyBannerResp>> fetchMyBanners() {
        // Read once, when the Single is built, not when it is subscribed.
        String language = AppConfigManager.getInstance().getHeaderLanguage();
        return ProviderHolder.getCmsProvider()
                .getMyBanners(language)
                .subscribeOn(Schedulers.io())
                .flatMap(resp -> {
                    ActionErrors.checkStrictSuccess(resp);
                    notificationCache.put(getMyBannerKey(), JsonUtil.toJson(resp.entity));
                    LoggerFacade.info("my banner update successfully");
                    if (resp.entity.isEmpty()) {
                        // Unlike the IPO banners, an empty fresh list is an error. Since the empty
                        // list was just cached, the fallback finds an empty cache and also ends in
                        // an error.
                        return Single.error(new Throwable("my fresh banner data is empty"));
                    }
                    return Single.just(resp.entity);
                }).onErrorResumeNext(
                        // on failure fall back to the cached banners
                        Single.defer(() -> {
                            List<MyBannerResp> cache = JsonUtil.fromJson(notificationCache.getString(getMyBannerKey()), new MyBannerListTypeToken(this).getType());
                            if (cache == null || cache.isEmpty()) {
                                LoggerFacade.verbose("no cache banner data");
                                return Single.error(new Throwable("my cache banner data is empty"));
                            }
                            LoggerFacade.verbose("return cache banner data");
                            return Single.just(cache);
                        }).subscribeOn(Schedulers.io()));
    }

    public NewStockTipResp getCachedNewStockTip() {
        // Reads the tip JSON stored by fetchAppConfigure without any network call.
        return JsonUtil.fromJson(notificationCache.getString(getNewStockTipKey()), NewStockTipResp.class);
    }

    public Observable<CMSNotificationResp> fetchCmsNotification() {
        // Read once, so a success writes and the fallback reads the same environment's entry.
        final String key = getCmsNotificationKey();
        Observable<CMSNotificationResp> observable = ProviderHolder.getCmsProvider()
                .getCmsNotification()
                .subscribeOn(Schedulers.io())
                .map(data -> {
                    // Uses isSuccess, not the strict check that the banner fetches use.
                    if (data.isSuccess()) {
                        LoggerFacade.info("request cms notification from server is succeed");
                        notificationCache.put(key, JsonUtil.toJson(data.entity));
                        return data.entity;
                    } else {
                        int errorCode = data.code;
                        String errorMsg = data.error;
                        LoggerFacade.verbose("request cms notification from server is failed, errorCode = %s, errorMsg = %s", errorCode, errorMsg);
                        throw new ActionException(errorCode, errorMsg);
                    }
                })
                .onErrorResumeNext(Observable.<CMSNotificationResp>create(emitter -> {
                                    CMSNotificationResp cmsNotificationResp = JsonUtil.fromJson(notificationCache.getString(key), CMSNotificationResp.class);
                                    if (cmsNotificationResp == null) {
                                        LoggerFacade.verbose("request cms notification from cache is failed, have no cache");
                                        emitter.onError(new RuntimeException("there is no cache notification"));
                                    } else {
                                        LoggerFacade.info("request cms notification from cache is succeed");
                                        emitter.onNext(cmsNotificationResp);
                                        emitter.onComplete();
                                    }
                                }
                        )
                                .subscribeOn(Schedulers.io())
                );

        // Results from the server or the cache are delivered on the Android main thread.
        return observable.observeOn(AndroidSchedulers.mainThread());
    }


    public Disposable refreshPersonalIcon() {
        // Cache first: a cached personal option skips the network. Only when none is cached does
        // the chain fetch the app configure, which also stores the option.
        return Single.create((SingleOnSubscribe<DynamicTabResp>) emitter -> {
            DynamicTabResp cache = JsonUtil.fromJson(notificationCache.getString(getPersonalOptionKey()), DynamicTabResp.class);
            if (cache == null) {
                LoggerFacade.verbose("personal cache is empty");
                if (!emitter.isDisposed()) {
                    emitter.onError(new ActionException("empty personal cache"));
                }
            } else {
                emitter.onSuccess(cache);
            }
            // without a cached option, take it from the network config
        }).onErrorResumeNext(dynamicOption -> fetchAppConfigure().flatMap(resp -> {
            DynamicTabResp personalOptionResp = resp.personalOptionResp;
            if (personalOptionResp == null) {
                throw new ActionException("there is no valid personal config");
            }
            return Single.just(personalOptionResp);
        }))
                .toObservable()
                .flatMap(dynamic -> downloadPersonalIcon(dynamic.iconUrl, dynamic.md5))
                .subscribeOn(Schedulers.io())
                .subscribe(bitmap -> {
                    // Replaces the cached icon that loadDynamicTabData turns into a drawable. The
                    // caller owns the returned Disposable and disposes it to cancel.
                    notificationCache.putBitmap(getPersonalIconKey(), bitmap);
                    LoggerFacade.info("update personal config success!");
                }, throwable -> LoggerFacade.verbose("update personal config fail : " + throwable.toString()));
    }

    public boolean isMaintenance() {
        // Uses only the last cached notice, with no network call. The result is true only when
        // maintenance is 1 and the current time is inside beginTime..endTime.
        CMSNotificationResp cache = getCachedCmsNotification();
        boolean isMaintenance = cache.maintenance == 1;
        boolean isValid = TimeUtils.isInTimeRange(cache.beginTime, cache.endTime);
        LoggerFacade.info("check MR test, isMaintenance: %s, isValidSeconds: %s", isMaintenance, isValid);

        return isMaintenance && isValid;
    }

    public Single<TradeProtocolsUrlResp> fetchTradeProtocols() {
        LoggerFacade.info("start to query trade protocols");
        return ProviderHolder.getCmsProvider().getTradeProtocolsUrl()
                .map(TradeProtocolsFunction.INSTANCE)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Throws ActionException with the response code and message unless the response is a strict
     * success; inside a stream this becomes an error signal.
     */
    static void handleTradeProtocolsUrlResp(TradeProtocolsUrlResp resp) {
        if (!resp.isStrictSuccess()) {
            LoggerFacade.error("query trade protocols is failed, errorCode = %s, errorMsg = %s", resp.getCode(), resp.getMsg());
            throw new ActionException(resp.getCode(), resp.getMsg());
        }
        LoggerFacade.info("query trade protocols is succeed");
    }

    public boolean isShareAsMiniProgram() {
        // False until fetchAppConfigure has stored a value for this environment.
        return notificationCache.getBoolean(getShareAsMiniProgramKey(), false);
    }

    public Single<DynamicTabData> loadDynamicTabData() {
        return Single.create((SingleOnSubscribe<DynamicTabData>) emitter -> {
            DynamicTabData data = new DynamicTabData();
            data.dynamicTabResp = JsonUtil.fromJson(notificationCache.getString(getPersonalOptionKey()), DynamicTabResp.class);
            // The icon is optional and a missing bitmap leaves drawable unset, but a missing
            // personal option fails the Single.
            if (notificationCache.getBitmap(getPersonalIconKey()) != null) {
                data.drawable = new BitmapDrawable(notificationCache.getBitmap(getPersonalIconKey()));
            }
            if (data.dynamicTabResp == null) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new ActionException("empty personalOptionData"));
                }
            } else {
                emitter.onSuccess(data);
            }
        }).subscribeOn(Schedulers.io());
    }

    public CMSNotificationResp getCachedCmsNotification() {
        // Falls back to a new empty object, so callers such as isMaintenance need no null check.
        CMSNotificationResp cmsNotificationResp = JsonUtil.fromJson(notificationCache.getString(getCmsNotificationKey()), CMSNotificationResp.class);
        return cmsNotificationResp == null ? new CMSNotificationResp() : cmsNotificationResp;
    }

    public Single<FeatureSwitchResp> fetchFeatureSwitch() {
        return ProviderHolder.getCmsProvider()
                .getFeatureSwitch()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    private Observable<Bitmap> downloadPersonalIcon(String loadUrl, String md5) {
        // Fixed paths in the cache dir. The old zip and unzip folder are deleted first, so files
        // from an earlier download cannot be picked up.
        File cacheDir = BaseApplication.getAppContext().getCacheDir();
        File zipFile = new File(cacheDir, "personal_icon_zip");
        FileUtils.deleteFile(zipFile);
        File unzipDir = new File(cacheDir, "personal_folder");
        FileUtils.deleteFile(unzipDir);
        // The md5 is lowercased before it is handed to the downloader.
        return FileDownloader.download(loadUrl, zipFile, md5.toLowerCase())
                .flatMap(file -> {
                    ZipUtil.unzip(file, unzipDir);
                    if (unzipDir.isDirectory()) {
                        // Searches one level only: the icon must be
                        // PersonalDynamicOption/PersonalDynamicOption.png directly under the unzip
                        // folder. Any other layout ends in an ActionException.
                        for (File fileChild : unzipDir.listFiles()) {
                            if (fileChild.isDirectory() && fileChild.getName().equals("PersonalDynamicOption")) {
                                for (File requestFile : fileChild.listFiles()) {
                                    if (requestFile.getName().equals("PersonalDynamicOption.png")) {
                                        Bitmap bitmap = BitmapFactory.decodeFile(requestFile.getAbsolutePath()); // 获取图片
                                        return Observable.just(bitmap);
                                    }
                                }
                            }
                        }
                    }
                    throw new ActionException("no match bitmap");
                });
    }

    public void startConfigSync() {
        // Cancels any earlier sync, so configDisposable always tracks the latest request.
        cancelConfigSync();
        configDisposable = ProviderHolder.getCmsProvider()
                .getServerConfig(getH5UrlKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverConfigResp -> {
                    // The debug flag is checked when the response arrives, so the request still
                    // runs but its result is discarded.
                    if (DebugFlags.instance.isServerConfigDisabled()) {
                        return;
                    }

                    if (serverConfigResp.isSuccess() && serverConfigResp.hasEntity()) {
                        ServerConfigResp respEntity = serverConfigResp.entity;
                        // Applies the entity only when ServerConfigHelper.shouldUpdate accepts it
                        // against the current ServerConfig instance.
                        if (ServerConfigHelper.shouldUpdate(ServerConfig.getInstance(), respEntity)) {
                            ServerConfigHelper.update(respEntity);
                        }
                    }
                }, throwable -> LoggerFacade.verbose("server config sync fail : " + throwable.toString()));
    }

    public void cancelConfigSync() {
        // Does nothing when no sync was started or the last one has already been disposed.
        if (configDisposable != null && !configDisposable.isDisposed()) {
            configDisposable.dispose();
        }
    }
}
