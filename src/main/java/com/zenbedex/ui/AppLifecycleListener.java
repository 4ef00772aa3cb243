/*
 * Logs each move of the app between background and foreground as reported by
 * ActivityLifecycleTracker, and re-checks login when the app returns to the foreground.
 */
package com.zenbedex.ui;

import android.app.Activity;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.base.lifecycle.ActivityLifecycleTracker;

/**
 * <p>
 * Tracker state listener
 * <p>
 */

class AppLifecycleListener implements ActivityLifecycleTracker.AppStateListener {

    private final FragmentMainActivity activity;

    AppLifecycleListener(FragmentMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onEnterBackground(Activity activity) {
        LoggerFacade.info("northwind app has entered the background");
    }

    @Override
    public void onEnterForeground(Activity foregroundActivity) {
        LoggerFacade.info("northwind app has entered the foreground");
        // Uses the stored main activity, not the activity passed in, so the check runs on
        // FragmentMainActivity whichever screen is on top.
        this.activity.checkLoginStatus();
    }
}
