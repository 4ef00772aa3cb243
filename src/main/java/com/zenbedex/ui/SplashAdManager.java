/*
 * Drives the splash flow for SplashContract. start schedules periodic domain resolution, then
 * either shows a valid cached ad or, after three seconds, checks the terms and navigates.
 * Navigation first refreshes user data when the user is trade-logged-in, then goes home or to the
 * protocol page depending on whether the terms were shown. Only a successful refresh triggers
 * fetchAdData, which caches the ad list as JSON and downloads missing images into md5-named files
 * that findValidCachedAd checks on the next launch. The paused flag holds navigation until the
 * activity is resumed.
 */
package com.zenbedex.ui;

import android.content.Context;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.file.CacheFileUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.base.util.ZipUtil;
import com.zenbedex.core.ApEndpointSelector;
import com.zenbedex.core.DomainResolver;
import com.zenbedex.helper.BrokerNameCache;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.None;
import com.zenbedex.http.model.misc.SplashResponseDataResp;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.config.AppUrlManager;
import com.zenbedex.middleware.http.wrapper.FileDownloader;
import com.zenbedex.middleware.http.wrapper.UserApi;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.singleton.UserSwitchPersistentMisc;
import com.zenbedex.ui.protocol.sign.ProtocolPresenterImpl;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SplashAdManager {

    private final SplashContract view;
    private final Context context;
    private final DiskCache cache;
    /**
     * True when a skip happened while the activity was not resumed; it is cleared once navigation
     * starts.
     */
    private boolean paused = false;
    /**
     * Static, so a later start disposes the previous periodic resolver and only one stays
     * scheduled across instances.
     */
    private static Scheduler.Worker domainWorker;

    public SplashAdManager(SplashContract view) {
        this.view = view;
        this.context = BaseApplication.getAppContext();
        this.cache = DiskCache.open(context, "Advertise_Manager", true);
    }

    private void showCachedOrSkip() {
        SplashResponseDataResp.DataBean adData = findValidCachedAd();
        if (null != adData) {
            LoggerFacade.info("show splash ad data from cache");
            view.showAd(adData);
        } else {
            // When there is no ad to show, navigation starts after a three-second delay.
            checkTermsAndNavigate(3);
        }
    }

    private SplashResponseDataResp.DataBean findValidCachedAd() {

        String jsonData = cache.getString("Advertise_Manager_Data");

        // SplashCacheTypeToken carries the full List<DataBean> type, so Gson builds DataBean
        // elements rather than generic maps.
        List<SplashResponseDataResp.DataBean> datas = JsonUtil.fromJson(jsonData, new SplashCacheTypeToken(this).getType());

        if (datas == null || datas.isEmpty()) {
            LoggerFacade.info("there is no splash cache data");
            return null;
        }

        LoggerFacade.info("current cache splash data size = %s", datas.size());

        // The first entry that passes every check is returned; null entries and entries with
        // unparsable times or no md5 are skipped.
        for (SplashResponseDataResp.DataBean adData : datas) {
            if (adData == null) continue;

            final Date start = DateUtils.parseDate(adData.beginTime, "yyyy-MM-dd HH:mm:ss");
            final Date end = DateUtils.parseDate(adData.endTime, "yyyy-MM-dd HH:mm:ss");
            final String md5 = adData.md5;

            if (start == null || end == null || md5 == null) continue;

            final Date now = new Date();
            // Both bounds are exclusive: an ad with beginTime 09:00:00 is not shown at exactly
            // 09:00:00, but it is shown at 09:00:01.
            if (now.after(start) && now.before(end)) {
                File file = CacheFileUtils.getFile(context, md5);
                final String readFile = file.exists() ? ZipUtil.readFileToString(file) : null;

                // The file named by the md5 must read back as that same md5 string; a missing file
                // gives null and never matches.
                if (md5.equals(readFile)) return adData;
            }
        }

        LoggerFacade.info("current cache splash data doesn't have valid data to show");
        return null;
    }

    private void fetchAdData() {

        LoggerFacade.info("start to request splash ad data");

        ProviderHolder.INSTANCE.getCmsProvider().getSplashScreen()
                .subscribeOn(Schedulers.io())
                .flatMap(data -> {
                    if (data.isSuccess()) {
                        LoggerFacade.info("request splash ad data success");
                        // The list is cached before any image downloads, so the next launch reads
                        // the new list even if some downloads fail.
                        final List<SplashResponseDataResp.DataBean> adDatas = data.entity.splash.data;

                        // translate json
                        String json = JsonUtil.toJson(adDatas);
                        cache.putString("Advertise_Manager_Data", json);
                        return Observable.fromIterable(adDatas);
                    } else {
                        LoggerFacade.info("request splash ad data failure, code = %s, msg = %s", data.code, data.error);
                        // A response that is not a success becomes an error, which ends the stream
                        // and leaves the previous cache untouched.
                        return Observable.error(new ActionException(String.format("getting splash fail.code =%s, error=%s ", data.code, data.error)));
                    }
                })
                .flatMap(item -> {
                    String imageUrl = item.imageUrl;
                    String md5 = item.md5;

                    final File cachingFile = CacheFileUtils.getFile(context, md5);
                    final String md5Data = cachingFile.exists() ? ZipUtil.readFileToString(cachingFile) : null;

                    // An image whose file already matches its md5 is not downloaded again.
                    if (md5.equals(md5Data)) {
                        LoggerFacade.info("splash ad url = %s has already download ", imageUrl);
                        // no need to download
                        return Observable.empty();
                    }

                    LoggerFacade.info("start to download ad to file");
                    // Downloads into the md5-named file and maps the result through FileMapper for
                    // this URL and md5.
                    return FileDownloader.download(imageUrl, cachingFile)
                            .map(new FileMapper(imageUrl, md5));
                })
                .observeOn(Schedulers.io(), true)
                .subscribe(file -> LoggerFacade.info("download ad file success %s", file.toString()),
                        error -> LoggerFacade.error("fail to download ad file, error = %s", error));
    }

    /**
     * Verifies a downloaded ad image against the expected md5 (also its cache file name). A
     * mismatch fails the stream; that entry is still rejected on the next launch by the same check
     * in findValidCachedAd.
     */
    static void checkDownloadedFile(String imageUrl, String md5, File downloadedFile) throws ActionException {
        final String fileMd5 = downloadedFile.exists() ? ZipUtil.readFileToString(downloadedFile) : null;
        if (!md5.equals(fileMd5)) {
            LoggerFacade.info("splash ad md5 doesn't match, url=%s, expectMD5 = %s, fileMD5 = %s", imageUrl, md5, fileMd5);
            throw new ActionException(String.format("md5 doesn't match, url=%s, expectMD5 = %s, fileMD5 = %s", imageUrl, md5, fileMd5));
        }
    }

    public void start() {
        // Disposing the previous worker stops its periodic task before a new one is scheduled.
        if (domainWorker != null) {
            domainWorker.dispose();
        }
        domainWorker = Schedulers.newThread().createWorker();
        domainWorker
                .schedulePeriodically(() -> {
                    DomainResolver.resolveDomains(AppUrlManager.getInstance().getAllUrls());
                }, 0, new Random().nextInt(15) + 15, TimeUnit.MINUTES);

        // The endpoint list is refreshed only in debug mode with the user switch enabled.
        if (DebugFlags.instance.isDebugMode() && UserSwitchPersistentMisc.getInstance2().getEnabled()) {
            ApEndpointSelector.refresh();
        }

        // Runs after the resolver is scheduled; loading broker names and registering the device
        // token follow without waiting for the ad decision.
        showCachedOrSkip();
        BrokerNameCache.loadBrokerNames();
        UserApi.registerDeviceToken(UserAccountManager.isTradeLoggedIn(), UserAccountManager.getUinString());
    }

    void resumePendingShow() {
        // Acts only when a skip was put off, so an ordinary resume does not navigate.
        if (paused) {
            paused = false;
            checkTermsAndNavigate(0);
        }
    }

    void setPaused(boolean isResumed) {
        // In the foreground, navigation starts at once; otherwise it is left to resumePendingShow
        // on the next resume.
        if (isResumed) {
            this.paused = false;
            checkTermsAndNavigate(0);
        } else {
            this.paused = true;
        }
    }


    private void checkTermsAndNavigate(int delay) {
        // defer builds the source at subscription time, so the login state is read when navigation
        // begins, not when the chain is built.
        Single.defer(() -> {
            if (UserAccountManager.isTradeLoggedIn()) {
                return UserApi.getRichUserData();
            }
            // A logged-out user gets an immediate placeholder success instead of a network call.
            return Single.just(new Data<>(None.VOID));
        })
                .delay(delay, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (ProtocolPresenterImpl.isProtocolShown(context)) {
                        LoggerFacade.info("terms is showed, intent to home page");
                        view.navigateToHome();
                    } else {
                        LoggerFacade.info("terms is not showed, intent to terms page");
                        view.navigateToProtocol();
                    }
                })
                .subscribe(o1 -> {
                    LoggerFacade.info("updating user info in splash is succeed");
                    // Ad data is fetched and cached only after a successful user refresh.
                    fetchAdData();

                }, e -> {
                    LoggerFacade.error("updating user info in splash is failed, error = %s", e);
                    // The error text is shown as a message, and navigation still happens through
                    // doFinally.
                    view.showError(e.getLocalizedMessage());
                });
    }

}
