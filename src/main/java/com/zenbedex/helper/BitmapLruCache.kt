/*
 * Measures the shared bitmap cache in bytes by each entry's allocation, and puts the bitmap of
 * every removed entry, whether evicted or replaced, into the reuse pool as a soft reference.
 */
package com.zenbedex.helper

import android.graphics.Bitmap
import android.util.LruCache
import java.lang.ref.SoftReference

internal class BitmapLruCache(maxSize: Int) : LruCache<String, BitmapLoader.BitmapCacheEntry>(maxSize) {

    override fun entryRemoved(evicted: Boolean, key: String, oldValue: BitmapLoader.BitmapCacheEntry, newValue: BitmapLoader.BitmapCacheEntry?) {
        BitmapLoader.recycledBitmaps.add(SoftReference<Bitmap>(oldValue.bitmap))
    }

    override fun sizeOf(key: String, value: BitmapLoader.BitmapCacheEntry): Int {
        return value.AllocationSize
    }
}
