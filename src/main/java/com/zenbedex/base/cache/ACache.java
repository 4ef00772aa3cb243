/*
 * A DiskCache opened through the static preferenceStore factory.
 */
package com.zenbedex.base.cache;

import android.content.Context;

/**
 * A DiskCache opened through ACache.preferenceStore.createCache(context, name, persistent).
 */
public class ACache extends DiskCache {

    public static final Factory preferenceStore = new Factory();

    ACache(Store store) {
        super(store);
    }

    public static final class Factory {

        /**
         * Each call wraps the one Store kept per folder, so caches of one name see the same
         * entries.
         */
        public ACache createCache(Context context, String name, boolean persistent) {
            return new ACache(store(context, name, persistent));
        }
    }
}
