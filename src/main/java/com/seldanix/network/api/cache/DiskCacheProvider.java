/*
 * Lazily creates one process-wide DiskCache in "yy_local_cache" under the client's cache
 * directory, versioned by the configured version code. Double-checked locking on a volatile field
 * builds it once; later calls ignore their argument.
 */
package com.seldanix.network.api.cache;

import com.seldanix.network.api.NetworkClient;

import java.io.File;

public class DiskCacheProvider {
    private static volatile DiskCache instance;

    public static DiskCache getInstance(NetworkClient config) {
        if (instance == null) {
            synchronized (DiskCacheProvider.class) {
                if (instance == null) {
                    int versionCode = config.getConfig().getCacheConfig().getVersionCode();
                    instance = new DiskCache(new File(config.getCacheDir(), "yy_local_cache"), versionCode);
                }
            }
        }
        return instance;
    }
}
