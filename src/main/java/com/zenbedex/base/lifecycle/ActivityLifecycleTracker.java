/*
 * Tracks activity lifecycle callbacks to tell when the app as a whole moves to the foreground or
 * background, and forwards selected events to listeners. A count of started activities rises in
 * onActivityStarted and falls in onActivityStopped. The first start and the last stop notify the
 * app-state listeners, except when the stop comes from a configuration change. Resume, pause, and
 * the creation or destruction of an activity whose simple class name is FragmentMainActivity go to
 * one ActivityStateListener. That listener is called without a null check, so
 * setForegroundListener must run before those callbacks arrive.
 */
package com.zenbedex.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.zenbedex.base.buildinfo.BuildConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weakly holds the most recently started activity, so this tracker does not keep it reachable;
     * the reference is replaced on every start and never cleared on stop.
     */
    private WeakReference<Activity> currentActivity;
    private int startedActivityCount = 0;
    /**
     * Set from the last stopped activity. When true, the start that follows at count zero does not
     * report foreground, which matches the background report skipped on that stop.
     */
    private boolean changingConfigurations = false;

    public interface ActivityStateListener {
        void onMainActivityChanged(boolean show);
        void onResumeChanged(boolean resumed);
    }

    public interface AppStateListener {
        void onEnterForeground(Activity activity);
        void onEnterBackground(Activity activity);
    }

    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);
        void onActivityDestroyed(Activity activity);
    }

    private boolean appInForeground = false;
    private List<AppStateListener> appStateListeners = new ArrayList<>();
    private List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<>();
    private ActivityStateListener activityStateListener;

    public boolean isAppInForeground() {
        return this.appInForeground;
    }

    public void addAppStateListener(AppStateListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once per event, and a
        // single remove drops it.
        if (!this.appStateListeners.contains(listener)) {
            this.appStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        this.appStateListeners.remove(listener);
    }

    private void notifyEnterForeground(Activity activity) {
        logLifecycleEvent(activity, "onAppEnterForeground");
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException; null entries are skipped.
        ArrayList listeners = new ArrayList(this.appStateListeners);
        for (Object o : listeners) {
            if (null != o) {
                ((AppStateListener)o).onEnterForeground(activity);
            }
        }
        listeners.clear();
    }

    private void notifyEnterBackground(Activity activity) {
        logLifecycleEvent(activity, "onAppEnterBackground");
        ArrayList listeners = new ArrayList(this.appStateListeners);
        for (Object o : listeners) {
            if (null != o) {
                ((AppStateListener)o).onEnterBackground(activity);
            }
        }
        listeners.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logLifecycleEvent(activity, "onActivityCreated");
        if (isMainActivity(activity)) {
            // Calls the state listener directly, so a missing setForegroundListener call throws a
            // NullPointerException here.
            this.activityStateListener.onMainActivityChanged(true);
        }
        for (ActivityLifecycleListener listener : this.lifecycleListeners) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logLifecycleEvent(activity, "onActivityStarted");
        this.currentActivity = new WeakReference(activity);
        // Example: A starts (count 0 to 1, foreground reported), A opens B (1 to 2), A stops (2 to
        // 1), B stops (1 to 0, background reported).
        if (this.startedActivityCount == 0 && !this.changingConfigurations) {
            this.appInForeground = true;
            this.notifyEnterForeground(activity);
        }
        this.startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logLifecycleEvent(activity, "onActivityResumed");
        this.activityStateListener.onResumeChanged(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logLifecycleEvent(activity, "onActivityPaused");
        this.activityStateListener.onResumeChanged(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logLifecycleEvent(activity, "onActivityStopped");
        // Reaching zero means no activity is visible, so the app is reported as backgrounded with
        // the last stopped activity, unless it is only being recreated for a configuration change.
        this.changingConfigurations = activity.isChangingConfigurations();
        this.startedActivityCount--;
        if (this.startedActivityCount == 0 && !this.changingConfigurations) {
            this.appInForeground = false;
            this.notifyEnterBackground(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        logLifecycleEvent(activity, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logLifecycleEvent(activity, "onActivityDestroyed");
        if (isMainActivity(activity)) {
            this.activityStateListener.onMainActivityChanged(false);
        }
        for (ActivityLifecycleListener listener : this.lifecycleListeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    public void setForegroundListener(ActivityStateListener listener) {
        this.activityStateListener = listener;
    }

    /**
     * Logs as SimpleClassName: event under the "demoapp" tag, and only when BuildConfig.isDebug()
     * is true.
     */
    public static void logLifecycleEvent(Activity activity, String event) {
        if (BuildConfig.isDebug()) {
            Log.v("demoapp", activity.getClass().getSimpleName() + ": " + event);
        }
    }

    private boolean isMainActivity(Activity activity) {
        // Matches by simple class name only, so a class with this name in any package counts as
        // the main activity.
        if ("FragmentMainActivity".equals(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }
}
