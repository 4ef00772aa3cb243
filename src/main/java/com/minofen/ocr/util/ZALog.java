/*
 * Writes error-level logcat lines, under the tag ZaOcr or a given tag; a null message is logged as
 * "null".
 */
package com.minofen.ocr.util;

import android.util.Log;

/**
 * Logcat output of the OCR SDK.
 */
public final class ZALog {

    private static final String TAG = "ZaOcr";

    private ZALog() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
