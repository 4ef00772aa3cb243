/*
 * Static wrappers around android.util.Log that write under one fixed tag, and only while the
 * shared flag is true.
 */
package com.utils;

import android.util.Log;

/**
 * A Utility class for Log
 * 
 */
public class LogUtils {
	private static final String TAG = "acmebank";
	/**
	 * Starts false, so every wrapper stays silent until setFlag(true) is called; the value applies
	 * to all callers.
	 */
	private static boolean FLAG = false;

	public static void d(String msg) {
		if (FLAG) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (FLAG) {
			Log.e(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (FLAG) {
			Log.i(TAG, msg);
		}
	}

	public static void setFlag(boolean flag) {
		FLAG = flag;
	}

	public static void v(String msg) {
		if (FLAG) {
			Log.v(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (FLAG) {
			Log.w(TAG, msg);
		}
	}
}
