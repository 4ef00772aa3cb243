/*
 * Forwards tracker callbacks into BaseApplication's static flags: resume changes set resumed, and
 * main-activity changes set visible, which isVisible then reports.
 */
package com.zenbedex.base;

import com.zenbedex.base.lifecycle.ActivityLifecycleTracker;

class TrackerCallbackAdapter implements ActivityLifecycleTracker.ActivityStateListener {

    final BaseApplication application;

    TrackerCallbackAdapter(BaseApplication application) {

        this.application = application;
    }

    @Override
    public void onResumeChanged(boolean resumed) {

        BaseApplication.resumed = resumed;
    }

    @Override
    public void onMainActivityChanged(boolean main) {

        BaseApplication.visible = main;
    }
}
