package com.syvotec.ocrdemo.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the OCR screens; OcrSDKManager.init opens them. Before that, reads give the
 * default and writes are dropped.
 */
public final class PreferencesUtils {

    private static SharedPreferences preferences;

    private PreferencesUtils() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("za_ocr", Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }
}
