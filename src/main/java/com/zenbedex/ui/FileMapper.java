package com.zenbedex.ui;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Passes imageUrl, cachePath and the incoming File to SplashAdManager, then emits that same File
 * unchanged.
 */
public final class FileMapper implements Function {
    private final String imageUrl;
    private final String cachePath;

    public FileMapper(String imageUrl, String cachePath) {
        this.imageUrl = imageUrl;
        this.cachePath = cachePath;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        File file = (File) value;
        SplashAdManager.access$2300(imageUrl, cachePath, file);
        return file;
    }
}
