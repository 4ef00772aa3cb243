package com.zenbedex.ui;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Passes imageUrl, cachePath (the expected md5, which names the cache file) and the downloaded
 * File to SplashAdManager's check, then emits that same File unchanged.
 */
public final class FileMapper implements Function<File, File> {
    private final String imageUrl;
    private final String cachePath;

    public FileMapper(String imageUrl, String cachePath) {
        this.imageUrl = imageUrl;
        this.cachePath = cachePath;
    }

    @Override
    public final File apply(File file) throws Exception {
        SplashAdManager.checkDownloadedFile(imageUrl, cachePath, file);
        return file;
    }
}
