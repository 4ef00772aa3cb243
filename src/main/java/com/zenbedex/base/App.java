package com.zenbedex.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Static access to the application: its context, its secure preferences and local broadcasts, all
 * held by BaseApplication.
 */
public final class App {

    private App() {
    }

    public static Context getContext() {

        return BaseApplication.getAppContext();
    }

    public static SharedPreferences getPrefs() {

        return BaseApplication.getPrefs();
    }

    public static void sendLocalBroadcast(Intent intent) {

        BaseApplication.sendLocalBroadcast(intent);
    }
}
