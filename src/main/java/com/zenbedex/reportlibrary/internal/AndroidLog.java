/*
 * Thin static wrappers over android.util.Log that replace a null tag or message with the text
 * "null" before logging, so callers may pass null for either.
 */
package com.zenbedex.reportlibrary.internal;

import android.util.Log;

public class AndroidLog {
    public static void d(String tag, String msg) {
        Log.d(fixNullString(tag), fixNullString(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(fixNullString(tag), fixNullString(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(fixNullString(tag), fixNullString(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(fixNullString(tag), fixNullString(msg));
    }

    private static String fixNullString(String str) {
        return str == null ? "null" : str;
    }
}
