/*
 * Wrappers over android.util.Log; log and info both write at info level, debug at debug level, and
 * error at error level.
 */
package com.ixdario.appsdk.util;

import android.util.Log;

/**
 * Logcat output of the FIDO app SDK.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
