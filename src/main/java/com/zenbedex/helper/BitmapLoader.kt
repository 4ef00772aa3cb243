/*
 * Loads bitmaps from URLs through a memory cache, downloading each one to an external cache file
 * and mapping it through ThumbnailMapper at the requested size. The cache and a pool of recycled
 * bitmaps live in the companion object, so every instance shares them. When BitmapLruCache drops
 * an entry, its bitmap enters the pool as a soft reference. Later decodes take a pooled mutable
 * bitmap that is large enough for the new image and use it as inBitmap.
 */
package com.zenbedex.helper

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.BaseApplication
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.middleware.util.FileDownloader
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.LinkedList

class BitmapLoader(ctx: Context) {

    private val appContext = ctx.applicationContext

    class BitmapCacheEntry(
        val bitmap: Bitmap
    ) {
        /**
         * Byte count reported to the LRU cache, so the cache limit is measured in bytes.
         */
        val AllocationSize = bitmap.allocationByteCount
    }

    /**
     * evictAll pushes every cached bitmap into the pool through entryRemoved, so the pool is
     * cleared afterwards to empty both.
     */
    fun clearCache() {
        memoryCache.evictAll()
        recycledBitmaps.clear()
    }

    private fun createDecodeOptions(file: File): BitmapFactory.Options {
        val options = BitmapFactory.Options()
        // inBitmap reuse needs a mutable target, so decoded bitmaps are also made mutable.
        options.inMutable = true

        // The isEmpty check outside the lock only skips locking; the iteration itself holds the
        // synchronized list's lock, as its iterator requires.
        if (!recycledBitmaps.isEmpty()) {
            synchronized(recycledBitmaps) {
                val iterator = recycledBitmaps.iterator()
                var bitmap: Bitmap?

                while (iterator.hasNext()) {
                    bitmap = iterator.next().get()

                    when (true) {
                        // Mutable bitmaps that are too small stay in the pool. A reused bitmap is
                        // removed so that two decodes never receive the same one.
                        bitmap?.isMutable ?: false -> if (canReuseBitmap(file, bitmap!!)) {
                            options.inBitmap = bitmap
                            iterator.remove()
                            break
                        }
                        else -> // Remove the entry if the reference has been cleared or the bitmap is immutable.
                            iterator.remove()
                    }
                }
            }
        }
        return options
    }

    private fun getCacheKey(url: String): String {
        // Distinct URLs with equal hash codes share a key and a cache file.
        return url.hashCode().toString()
    }

    @JvmOverloads
    fun loadBitmap(url: String?, md5: String = "", width: Int = 0, height: Int = 0): Observable<Bitmap> {

        if (url.isNullOrEmpty()) {
            return Observable.error(ActionException("download url is empty"))
        }
        val cacheKey = getCacheKey(url)

        val cacheEntry = memoryCache.get(cacheKey)
        val cacheBitmap = cacheEntry?.bitmap

        if (cacheBitmap != null) {
            if (!cacheBitmap.isRecycled) {
                LoggerFacade.info(" just return cache bitmap ")
                return Observable.just(cacheBitmap)
            }

            LoggerFacade.verbose("cache bitmap is already recycled, start to get new one")
        }

        // A width or height of zero, the default, is accepted; only negative values produce the
        // error.
        return when (width >= 0 && height >= 0) {
            true -> {
                val targetFile = getCacheFile(url)
                FileDownloader.download(url, targetFile, md5)
                    .map(ThumbnailMapper(
                        this@BitmapLoader,
                        width,
                        height,
                        cacheKey
                    ))
            }
            false -> Observable.error(ActionException("width and height must be positive, current width=$width ,height=$height"))
        }
    }

    /**
     * Returns null instead of throwing when opening or decoding the file fails.
     */
    internal fun decodeFile(file: File): Bitmap? {
        return try {
            FileInputStream(file).use {
                BitmapFactory.decodeStream(it, null, createDecodeOptions(file))
            }
        } catch (e: Exception) {
            LoggerFacade.verbose("fail to load bitmap, file = $file, error = $e")
            null
        }
    }

    private fun getCacheFile(url: String): File {
        return File(appContext.externalCacheDir, getCacheKey(url))
    }

    private fun canReuseBitmap(file: File, bitmap: Bitmap): Boolean {
        return try {
            FileInputStream(file).use { stream ->
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true

                BitmapFactory.decodeStream(stream, null, options)

                // For a 100 x 100 image and an ARGB_8888 candidate this is 100 * 100 * 4 = 40000
                // bytes, and reuse is allowed when the candidate's allocation is at least that.
                val neededBytes = options.outWidth * options.outHeight * bytesPerPixel(bitmap.config)

                val allocatedBytes = bitmap.allocationByteCount

                neededBytes <= allocatedBytes
            }
        } catch (e: Exception) {
            LoggerFacade.error("error when getting sample", e)
            false
        }
    }

    private fun bytesPerPixel(config: Bitmap.Config): Int {
        // Configs not listed count as one byte per pixel.
        return when (config) {

            Bitmap.Config.ARGB_8888 -> 4
            Bitmap.Config.RGB_565,
            Bitmap.Config.ARGB_4444 -> 2
            Bitmap.Config.ALPHA_8 -> 1
            else -> 1
        }
    }

    companion object {
        private val CacheSizeFactor = 6

        internal val recycledBitmaps: MutableList<SoftReference<Bitmap>>
        internal val memoryCache: BitmapLruCache

        @Suppress("DEPRECATION")
        val memoryCacheSize: Int
            get() {
                val application = BaseApplication.getAppContext()
                val activityManager = application
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val isLargeHeap = application.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
                // memoryClass is in megabytes, so a value of 256 becomes 268435456 bytes, and the
                // cache gets one seventh of that, 38347922 bytes.
                val availableByteCount = 1024 * 1024 * if (isLargeHeap)
                    activityManager.largeMemoryClass
                else
                    activityManager.memoryClass
                return availableByteCount / (CacheSizeFactor + 1)
            }

        /**
         * Runs once when the companion initializes, so the cache limit is fixed from
         * memoryCacheSize at that moment.
         */
        init {
            val list = LinkedList<SoftReference<Bitmap>>()
            recycledBitmaps = Collections.synchronizedList(list)
            memoryCache = BitmapLruCache(memoryCacheSize)
        }
    }

}
