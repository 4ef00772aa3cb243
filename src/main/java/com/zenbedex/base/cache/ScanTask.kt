/*
 * Rebuilds a cache's bookkeeping from its directory, recording each file's last-modified time in
 * the shared file map and storing the summed size and file count.
 */
package com.zenbedex.base.cache

import java.io.File

internal class ScanTask(private val cache: DiskCache.Store) : Runnable {
    override fun run() {
        val dir = cache.dir()
        val files = dir.listFiles()
        // listFiles gives null for a missing or unreadable directory; the counters then stay
        // unchanged.
        if (files != null) {
            val fileMap = cache.fileMap
            var totalSize = 0
            var totalFile = 0
            for (f in files) {
                totalSize += cache.sizeOf(f).toInt()
                totalFile++
                fileMap[f] = f.lastModified()
            }
            cache.totalSize.set(totalSize)
            cache.fileCount.set(totalFile)
        }
    }
}
