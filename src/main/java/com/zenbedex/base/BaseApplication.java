/*
 * Sets up the application process and exposes it through static helpers. onCreate first stores the
 * application context. Only in the process whose name equals the package name, it then initializes
 * AppKeyStore and, unless skipPrefsInit returns true, builds an encrypted-preferences component
 * from an AES-256 key. In every process it then registers a shared ActivityLifecycleTracker whose
 * callbacks, through TrackerCallbackAdapter, write the static resumed and visible flags. The
 * static resource, locale and local-broadcast helpers all read appContext, so they need onCreate
 * to have run first, and getPrefs reads the provider that initSecurePrefs stores.
 */
package com.zenbedex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import cn.belnorex.logger.LoggerFacade;

import cn.belnorex.utils.support.ProcessUtil;

import com.zenbedex.base.buildinfo.BuildConfig;
import com.zenbedex.base.injection.DaggerPreferencesComponent;
import com.zenbedex.base.secure.SecurePreferencesProvider;
import com.zenbedex.base.lifecycle.ActivityLifecycleTracker;
import com.zenbedex.base.lifecycle.PreferencesHolder;

import com.belnorex.securestorage.AppKeyStore;

import java.util.Locale;

import javax.crypto.SecretKey;

public class BaseApplication extends MultiDexApplication {

    private static Context appContext;

    /**
     * Created at class load and shared by every static and instance accessor, so isForeground and
     * the listener add and remove calls all act on the one tracker registered in onCreate.
     */
    private static ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();

    /**
     * Written only by TrackerCallbackAdapter.onResumeChanged; it is package-private so the adapter
     * can set it.
     */
    static boolean resumed;

    /**
     * Set from onMainActivityChanged and returned as is by isVisible.
     */
    static boolean visible;

    public static boolean isVisible() {

        return visible;
    }

    public static boolean isForeground() {

        return activityTracker.isAppInForeground();
    }

    /**
     * On API 28 and above the platform reports the process name directly; below that the name is
     * looked up from this process's pid through ProcessUtil.
     */
    private String currentProcessName() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {

            return getProcessName();
        } else {

            int pid = android.os.Process.myPid();
            return ProcessUtil.getProcessName(this, pid);
        }
    }

    protected void initLifecycleCallbacks() {

        // The listener is attached before the tracker is registered, so the first activity
        // callbacks already reach the adapter.
        activityTracker.setForegroundListener(new TrackerCallbackAdapter(this));
        registerActivityLifecycleCallbacks(activityTracker);
    }

    protected void initSecurePrefs() {

        // AppKeyStore.init must already have run, which onCreate does just before calling this;
        // the key is fetched or created under one fixed alias.
        SecretKey secretKey = AppKeyStore.getOrCreateSecretKey("common_key_alias", "AES", 256);

        DaggerPreferencesComponent.Builder builder = DaggerPreferencesComponent.builder();
        builder.setModule(new SecurePreferencesProvider(this, "com.zenbedex.broker_secure_prefs", secretKey));

        // getPrefs later reads the built component from PreferencesHolder, so in a process that
        // skipped this step getPrefs has no provider from this class.
        PreferencesHolder.setPreferencesProvider(builder.build());
    }

    protected boolean isMainProcess() {

        String processName = currentProcessName();
        // A null name counts as not main, and the match is exact, so a process named after the
        // package plus a suffix such as ":remote" returns false.
        boolean isMainProcess = processName != null && processName.equals(getPackageName());

        LoggerFacade.debug("current process = %s, isMainProcess = %s, packageName = %s", processName, isMainProcess, getPackageName());

        return isMainProcess;
    }

    /**
     * Hook for subclasses; returning true leaves PreferencesHolder unset by this class even in the
     * main process.
     */
    protected boolean skipPrefsInit() {

        return false;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Done first so that every static helper has a context during the rest of startup and
        // afterwards.
        setAppContext(getApplicationContext());

        if (isMainProcess()) {
            LoggerFacade.info("application init : init app key store");

            // The key store is initialized before initSecurePrefs because that method requests its
            // secret key from it.
            AppKeyStore.init(this);
            AppKeyStore.setDebug(BuildConfig.isDebug());

            if (!skipPrefsInit()) {
                LoggerFacade.info("application init : init prefs components");
                initSecurePrefs();
            }
        }

        LoggerFacade.info("application init : init lifecycle callback");
        // Runs outside the main-process check, so every process of the app tracks activity state.
        initLifecycleCallbacks();
    }

    protected static ActivityLifecycleTracker getActivityTracker() {

        return activityTracker;
    }

    public void addLifecycleListener(ActivityLifecycleTracker.AppStateListener listener) {

        activityTracker.addAppStateListener(listener);
    }

    public void removeLifecycleListener(ActivityLifecycleTracker.AppStateListener listener) {

        activityTracker.removeAppStateListener(listener);
    }

    // Only the first context is kept; later calls are ignored.
    private static void setAppContext(Context context) {

        if (appContext != null) {

            return;
        }

        appContext = context;
    }

    @Deprecated
    public static String getStringRes(int resId) {

        // appContext is null before onCreate, so calling this or any other appContext helper that
        // early throws a NullPointerException.
        return appContext.getResources().getString(resId);
    }

    @Deprecated
    public static String[] getStringArrayRes(int resArrayId) {

        return appContext.getResources().getStringArray(resArrayId);
    }

    public static SharedPreferences getPrefs() {

        return PreferencesHolder.getPreferencesProvider().getPreferences();
    }

    public static Context getAppContext() {

        return appContext;
    }

    @Deprecated
    public static String formatStringRes(int resId, Object... args) {

        return appContext.getResources().getString(resId, args);
    }

    @Deprecated
    public static int getColorRes(int resId) {

        return ContextCompat.getColor(appContext, resId);
    }

    public static void applyLocale(Locale locale) {

        // Copies the current configuration, resets font scaling to 1 so system font size is
        // dropped, then applies the locale to the application's resources only.
        Configuration config = new Configuration(appContext.getResources().getConfiguration());
        config.fontScale = 1f;
        config.setLocale(locale);
        appContext.getResources().updateConfiguration(config, getAppContext().getResources().getDisplayMetrics());
    }

    @Deprecated
    public static void registerLocalReceiverForActions(BroadcastReceiver receiver, String... actions) {

        // A null receiver or a null or empty action list registers nothing and returns silently.
        if (receiver == null || actions == null || actions.length == 0) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    @Deprecated
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {

        if (receiver == null || intentFilter == null) {
            return;
        }

        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, intentFilter);
    }

    @Deprecated
    public static void unregisterLocalReceivers(BroadcastReceiver... receivers) {

        // A null or empty varargs array is a no-op; otherwise each receiver is removed in turn.
        if (receivers == null || receivers.length == 0) {
            return;
        }

        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        }
    }

    @Deprecated
    public static void sendLocalAction(String action) {

        // TextUtils.isEmpty is true for both null and "", so neither sends a broadcast.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        sendLocalBroadcast(new Intent(action));
    }

    @Deprecated
    public static void sendLocalBroadcast(Intent intent) {

        if (intent == null) {
            return;
        }

        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }
}
