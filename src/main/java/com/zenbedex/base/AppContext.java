package com.zenbedex.base;

import android.content.Context;

import java.util.Locale;

/**
 * Static access to the application context for locale changes; the work is done by
 * BaseApplication.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getAppContext() {

        return BaseApplication.getAppContext();
    }

    public static void applyLocale(Locale locale) {

        BaseApplication.applyLocale(locale);
    }

    public static void sendLocalAction(String action) {

        BaseApplication.sendLocalAction(action);
    }
}
