/*
 * Starts the app's shared services once per process and keeps a list of open activities so the
 * whole app can be closed. onCreate splits on the process: a non-main process only sets up push.
 * The main process configures logging first, then the remaining services, and registers
 * OpenActivities last. OpenActivities fills the static activities list from lifecycle callbacks,
 * and exit reads that list to finish each activity before it kills the process.
 */
package com.zenbedex.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.belnorex.appsecure.AppSecureConfig;
import cn.belnorex.logger.FilePrinter;
import cn.belnorex.logger.FormatPrinter;
import cn.belnorex.logger.LogFile;
import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.auth.WxShareHelper;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.buildinfo.BuildConfig;
import com.zenbedex.base.lifecycle.ActivityLifecycleTracker;
import com.zenbedex.base.network.NetworkMonitor;
import com.zenbedex.core.push.PushInitializer;
import com.zenbedex.core.upgrade.UpgradeRunner;
import com.zenbedex.helper.HttpInitHelper;
import com.zenbedex.helper.LogFileHelper;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.reportlibrary.RDReportManager;
import com.zenbedex.widget.graph.library.GraphLibrary;
import com.zenbedex.widget.graph.library.entity.GraphConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: starts the parts the screens expect started, and ends the app on request.
 */
public class MyApplication extends BaseApplication {

    private static final long LOG_FILE_SIZE = 1024 * 1024;

    private static final int LOG_FILE_COUNT = 5;

    /**
     * Written by OpenActivities and read by exit; an activity stays referenced here from its
     * creation until its onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {

        super.onCreate();

        // Everything after this return runs in the main process only, so in other processes the
        // activity list is never filled and exit only kills that process.
        if (!isMainProcess()) {
            PushInitializer.initInOtherProcess(this);
            return;
        }

        // Logging is set up before the other steps because the network init callbacks below write
        // through LoggerFacade.
        LoggerFacade.configure("zenbedex", 1).addPrinters(
                new FormatPrinter.Builder().build(),
                new FormatPrinter.Builder().setPrinter(new FilePrinter(
                        new LogFile(LogFileHelper.getLogDir(this), LOG_FILE_SIZE, LOG_FILE_COUNT))).build());
        RDReportManager.getInstance().initialize(this);

        RouteManager.getInstance().init(this);
        // Loads the server list; screens restart the splash until it is loaded.
        AppConfigManager.getInstance().getServerUrlInfo();
        // The subscription is not kept; a failed init is only logged, and onCreate carries on
        // without waiting for it.
        HttpInitHelper.createInitCompletable(this).subscribe(() -> LoggerFacade.info("application init : network ready"),
                LoggerFacade::error);

        AppConfigManager config = AppConfigManager.getInstance();
        GraphLibrary.INSTANCE.initialize(this, new GraphConfig(config.isEnglish(), false,
                config.buildColorMap("default_color", "up_color", "down_color")));
        AppSecureConfig.INSTANCE.init(this).setDebug(BuildConfig.isDebug());
        NetworkMonitor.startMonitoring(this);
        PushInitializer.initInMainProcess(this);
        // The code names no WeChat app id: the API is made without one and not registered.
        WxShareHelper.instance.init(this, null);
        UpgradeRunner.INSTANCE.runUpgradeTasks();

        // Activities are created after Application.onCreate returns, so registering at the end
        // still sees every activity of the main process.
        registerActivityLifecycleCallbacks(new OpenActivities());
    }

    public static ActivityLifecycleTracker getLifecycleTracker() {

        return getActivityTracker();
    }

    /** Ends the app: every open screen is finished and the process is killed. */
    public static void exit() {

        // Loops over a copy, because if onActivityDestroyed removed an entry during the loop,
        // iterating the list itself could throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Killing the process ends the app even if some finish calls have not yet reached
        // onDestroy.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void exitApp() {

        exit();
    }

    private static class OpenActivities implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
