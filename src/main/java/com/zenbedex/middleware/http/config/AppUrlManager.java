/*
 * Resolves the base URLs for each backend service, preferring a server-supplied set held in an
 * AppApData and falling back to AppConfigManager's server URL info. A lazily created singleton
 * loads that set once, at construction, from a DiskCache as JSON. It keeps the set only if the
 * refresh timestamp saved by markRefreshed is under five minutes old. Keys for both the JSON and
 * the timestamp include the current environment index, so each environment has its own entry.
 * setAppData replaces the in-memory set and rewrites the JSON but leaves the timestamp alone.
 */
package com.zenbedex.middleware.http.config;

import android.text.TextUtils;

import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.cache.AppDataKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.http.model.serverconfig.AppApData;
import com.zenbedex.middleware.manager.AppConfigManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class AppUrlManager {

    /**
     * Disk store shared by saveAppData, loadAppData, isExpired and markRefreshed; it is the only
     * place the set and its timestamp are written.
     */
    private final DiskCache cache;
    /**
     * 五分钟
     */
    public final static Long cacheTimeout = 5 * 60 * 1000L;
    /**
     * Volatile so that a thread which sees a non-null instance in the unlocked check also sees its
     * fully initialised fields.
     */
    private volatile static AppUrlManager instance;
    /**
     * Either the fresh cached set or an empty AppApData after construction; replaced wholesale by
     * setAppData and read by every URL getter.
     */
    private AppApData appData;

    /**
     * Runs on the first getInstance call, so that call does the disk read and needs
     * BaseApplication's context and AppConfigManager ready.
     */
    private AppUrlManager() {
        cache = DiskCache.create(BaseApplication.getAppContext(), "notification_cache");
        appData = loadAppData();
    }

    public static AppUrlManager getInstance() {
        // The outer check skips locking once created; the inner check stops two threads that both
        // saw null from building two instances.
        if (instance == null) {
            synchronized (AppUrlManager.class) {
                if (instance == null) {
                    instance = new AppUrlManager();
                }
            }
        }
        return instance;
    }

    public AppApData getAppData() {
        return appData;
    }

    /**
     * Every URL getter below follows the same rule: the stored value wins only if it is non-empty
     * and HttpUrl.parse accepts it. An empty value, or a string without an http or https scheme
     * (parse returns null), falls back to the same-named URL from AppConfigManager.
     */
    public String getAppLogUrl() {
        String appLogUrl = appData.getAppLogUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(appLogUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(appLogUrl) == null;
        // notSetNotUrl can only be true when the value is non-empty, so the condition reduces to
        // "non-empty and parseable".
        return notSetEmpty && !notSetNotUrl ? appLogUrl : AppConfigManager.getInstance().getServerUrlInfo().getAppLogUrl();
    }

    public String getCashUrl() {
        String cashUrl = appData.getCashUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(cashUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(cashUrl) == null;
        return notSetEmpty && !notSetNotUrl ? cashUrl : AppConfigManager.getInstance().getServerUrlInfo().getCashUrl();
    }

    public String getCmsUrl() {
        String cmsUrl = appData.getCmsUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(cmsUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(cmsUrl) == null;
        return notSetEmpty && !notSetNotUrl ? cmsUrl : AppConfigManager.getInstance().getServerUrlInfo().getCmsUrl();
    }

    public String getEventSourceUrl() {
        String eventSourceUrl = appData.getEventSourceUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(eventSourceUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(eventSourceUrl) == null;
        return notSetEmpty && !notSetNotUrl ? eventSourceUrl : AppConfigManager.getInstance().getServerUrlInfo().getEventSourceUrl();
    }

    public String getFaqUrl() {
        String faqUrl = appData.getFaqUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(faqUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(faqUrl) == null;
        return notSetEmpty && !notSetNotUrl ? faqUrl : AppConfigManager.getInstance().getServerUrlInfo().getFaqUrl();
    }

    public String getH5IpoUrl() {
        String h5IpoUrl = appData.getH5IpoUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(h5IpoUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(h5IpoUrl) == null;
        return notSetEmpty && !notSetNotUrl ? h5IpoUrl : AppConfigManager.getInstance().getServerUrlInfo().getH5IpoUrl();
    }

    public String getH5Url() {
        String h5Url = appData.getH5Url();
        boolean notSetEmpty = !TextUtils.isEmpty(h5Url) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(h5Url) == null;
        return notSetEmpty && !notSetNotUrl ? h5Url : AppConfigManager.getInstance().getServerUrlInfo().getH5Url();
    }

    public String getAppLogApiUrl() {
        // Appends to whichever base getAppLogUrl resolved; the path brings its own leading slash
        // and nothing else is inserted.
        return getAppLogUrl() + "/v1/icbca/applog";
    }

    public String getMarketUrl() {
        String marketUrl = appData.getMarketUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(marketUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(marketUrl) == null;
        return notSetEmpty && !notSetNotUrl ? marketUrl : AppConfigManager.getInstance().getServerUrlInfo().getMarketUrl();
    }

    public String getOssUrl() {
        String ossUrl = appData.getOssUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(ossUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(ossUrl) == null;
        return notSetEmpty && !notSetNotUrl ? ossUrl : AppConfigManager.getInstance().getServerUrlInfo().getOssUrl();
    }

    public String getSearchUrl() {
        String searchUrl = appData.getSearchUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(searchUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(searchUrl) == null;
        return notSetEmpty && !notSetNotUrl ? searchUrl : AppConfigManager.getInstance().getServerUrlInfo().getSearchUrl();
    }

    public String getSsoUrl() {
        String ssoUrl = appData.getSsoUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(ssoUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(ssoUrl) == null;
        return notSetEmpty && !notSetNotUrl ? ssoUrl : AppConfigManager.getInstance().getServerUrlInfo().getSsoUrl();
    }

    public String getTradeUrl() {
        String tradeUrl = appData.getTradeUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(tradeUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(tradeUrl) == null;
        return notSetEmpty && !notSetNotUrl ? tradeUrl : AppConfigManager.getInstance().getServerUrlInfo().getTradeUrl();
    }

    public String getUserUrl() {
        String userUrl = appData.getUserUrl();
        boolean notSetEmpty = !TextUtils.isEmpty(userUrl) ;
        boolean notSetNotUrl = notSetEmpty && HttpUrl.parse(userUrl) == null;
        return notSetEmpty && !notSetNotUrl ? userUrl : AppConfigManager.getInstance().getServerUrlInfo().getUserUrl();
    }

    /**
     * Only the JSON is written here; unless markRefreshed is also called, a later loadAppData may
     * still treat the entry as expired and start empty.
     */
    public void setAppData(AppApData appData) {
        this.appData = appData;
        saveAppData(appData);
    }

    private void saveAppData(AppApData appData) {
        String appDataJson = JsonUtil.toJson(appData);
        cache.putString(AppDataKeys.appApDataKey(AppConfigManager.getInstance().getEnvironmentIndex()), appDataJson);
    }

    public boolean isExpired() {
        // A missing timestamp reads as 0, so the age is the whole epoch time and the entry counts
        // as expired. Marked at T and checked at T+200,000 ms gives 200,000 > 300,000, false, so
        // it is still fresh.
        long cacheTime = cache.getLong(AppDataKeys.appApDataTimeKey(AppConfigManager.getInstance().getEnvironmentIndex()), 0L);
        return (System.currentTimeMillis() - cacheTime) > cacheTimeout;
    }

    public void markRefreshed() {
        cache.putLong(AppDataKeys.appApDataTimeKey(AppConfigManager.getInstance().getEnvironmentIndex()), System.currentTimeMillis());
    }

    private AppApData loadAppData() {
        AppApData emptyData = new AppApData();
        // Checking age first means stale JSON is never parsed; an expired, missing or empty entry
        // yields an empty set whose getters all fall back.
        if (isExpired()) {
            return emptyData;
        }

        String cacheData = cache.getString(AppDataKeys.appApDataKey(AppConfigManager.getInstance().getEnvironmentIndex()));
        return !TextUtils.isEmpty(cacheData) ? JsonUtil.fromJson(cacheData, AppApData.class) : emptyData;
    }

    /**
     * Fixed order of twelve entries, each already resolved through its getter's fallback rule.
     */
    public List<String> getAllUrls(){
        List<String> urls = new ArrayList<>();
        urls.add(getH5Url());
        urls.add(getH5IpoUrl());
        urls.add(getSsoUrl());
        urls.add(getUserUrl());
        urls.add(getMarketUrl());
        urls.add(getTradeUrl());
        urls.add(getOssUrl());
        urls.add(getAppLogUrl());
        urls.add(getCmsUrl());
        urls.add(getFaqUrl());
        urls.add(getEventSourceUrl());
        urls.add(getSearchUrl());
        return urls;
    }

}
