/*
 * Process-wide singleton that holds the user agent, request language and application context for
 * HTTP calls. init stores the application context and builds the user agent from DeviceInfo and
 * the system locale tag; until then the agent stays "Android". setDeviceInfo takes effect only
 * after init has set the context.
 */
package com.zenbedex.middleware.http.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zenbedex.base.network.ConnectionState;
import com.zenbedex.base.network.NetworkMonitor;
import com.zenbedex.middleware.util.LocaleUtils;
import com.zenbedex.middleware.http.info.DeviceInfo;

public class HttpConfig {

    public static final String AGENT_CHINESE = "Android";

    private String userAgent = AGENT_CHINESE;
    /**
     * Default that holds until setLanguage is given a non-empty value; null or empty values are
     * ignored.
     */
    private String language = "zh-hans";
    private Context appContext;
    private boolean networkObserved;

    /**
     * Lazy holder: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialization makes that thread-safe. The lint suppression covers the stored Context, which
     * init takes as the application context.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final HttpConfig INSTANCE = new HttpConfig();
    }

    public static HttpConfig getInstance() {
        return HttpConfig.InstanceHolder.INSTANCE;
    }

    public HttpConfig init(Context context) {
        appContext = context.getApplicationContext();
        userAgent = new DeviceInfo(context, LocaleUtils.localeToTag(LocaleUtils.getSystemLocale())).toString();
        // The user agent is rebuilt with the current system locale each time the network becomes
        // connected. Only the first init call adds such a subscription.
        if (!networkObserved) {
            networkObserved = true;
            NetworkMonitor.observeNetworkState()
                    .filter(ConnectionState::isConnected)
                    .subscribe(connectionState -> userAgent = new DeviceInfo(appContext, LocaleUtils.localeToTag(LocaleUtils.getSystemLocale())).toString());
        }
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Exact match only, so "en-US" does not count as English.
     */
    public boolean isEnglish() {
        return "en".equals(getLanguage());
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        if (!TextUtils.isEmpty(language)) {
            this.language = language;
        }
    }

    /**
     * parse device info to user-agent
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        if (appContext != null) {
            userAgent = deviceInfo.toString();
        }
    }
}
