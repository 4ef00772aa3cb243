/*
 * Eager singleton that carries the SDK version string and holds a reference to the OcrNative
 * singleton; its private constructor leaves getInstance as the only way to get it.
 */
package com.minofen.ocr.manager;

import android.annotation.SuppressLint;

public class ZaOcrSDKManager {

    public static final String ZaSdkVersionName = "1.1.15";

    @SuppressLint("StaticFieldLeak")
    private static final ZaOcrSDKManager ourInstance = new ZaOcrSDKManager();
    private OcrNative mOcrNative =OcrNative.getInstance();


    public static synchronized ZaOcrSDKManager getInstance() {
        return ourInstance;
    }

    private ZaOcrSDKManager() {

    }
}
