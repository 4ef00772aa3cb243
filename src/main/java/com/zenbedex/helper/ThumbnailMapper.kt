/*
 * Decodes a file through the given loader, shrinks it to width by height when their product is
 * positive, and puts the result in the loader's shared memory cache under cacheKey before
 * returning it.
 */
package com.zenbedex.helper

import android.graphics.Bitmap
import android.media.ThumbnailUtils

import com.zenbedex.middleware.http.action.ActionException

import io.reactivex.functions.Function

import java.io.File

internal class ThumbnailMapper(private val source: BitmapLoader, private val width: Int, private val height: Int, private val cacheKey: String) : Function<File, Bitmap> {
    override fun apply(t: File): Bitmap {
        val bitmap = source.decodeFile(t) ?: throw ActionException("cannot load bitmap")
        // With width 0 the full decoded bitmap is kept; otherwise extractThumbnail recycles the
        // decoded input.
        val thumbnail = if (width * height > 0) ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT) else bitmap
        BitmapLoader.memoryCache.put(cacheKey, BitmapLoader.BitmapCacheEntry(thumbnail))
        return thumbnail
    }
}
