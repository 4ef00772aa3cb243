/*
 * Measures and clears the app's internal and external cache directories, and turns a byte count
 * into a value with a unit letter. getCacheSize adds up both directories with the recursive
 * getFolderSize and passes the total to formatSize. formatSize divides by 1024 at each step.
 * compareUnits ranks the letters B, K, M, G and T, so the caller's suffix sets the smallest unit
 * the result may use. The actual deletion is done by FileUtils.deleteDir.
 */
package cn.belnorex.utils.support

import android.content.Context
import android.util.ArrayMap
import android.util.Log
import cn.belnorex.utils.file.FileUtils
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

object CacheUtils {

    @JvmStatic
    fun clearExternalCache(context: Context): Boolean {
        // When there is no external cache directory, there is nothing to clear, and the method
        // reports true.
        context.externalCacheDir?.let {
            return FileUtils.deleteDir(it)
        }
        return true
    }

    @JvmStatic
    fun clearInternalCache(context: Context): Boolean {
        return FileUtils.deleteDir(context.cacheDir)
    }

    /**
     * 递归求取文件或目录的大小(字节)
     *
     * @return Long
     */
    @JvmStatic
    fun getFolderSize(f: File): Long {
        var size: Long = 0
        if (f.isFile) {
            Log.d("getFolderSize", f.name)
            size = f.length()
        } else {
            // listFiles gives null for a path that is not a directory or cannot be read, and that
            // path then adds 0.
            val flist = f.listFiles()
            if (flist != null) {
                for (file in flist) {
                    size += getFolderSize(file)
                }
            }
        }
        return size
    }

    /**
     * The result of formatSize. The value is rounded to one decimal place, except in the B case,
     * and formatLevel holds the unit letter.
     */
    class CacheSize(val size: Double, val formatLevel: String)

    @JvmStatic
    fun getCacheSize(context: Context, suffix: String): CacheSize {
        var size: Long = 0

        /**
         * The external cache counts only when it exists; the internal cache is always added.
         */
        context.externalCacheDir?.let {
            size += getFolderSize(it)
        }
        size += getFolderSize(context.cacheDir)

        return formatSize(size, suffix)
    }

    @JvmStatic
    fun formatSize(value: Long, suffix: String): CacheSize {
        var result = value.toDouble()
        // 先按整数除得到KB, 之后按小数逐级换算
        var greaterThanThousand = (value / 1024).toDouble()
        // B is returned only when the suffix is "B" and the total is under 1024 bytes; e.g. 500
        // gives 500.0 B.
        if (greaterThanThousand < 1 && suffix == "B") {
            return CacheSize(result, "B")
        }
        result = greaterThanThousand
        greaterThanThousand /= 1024
        // This check passes only for suffix B or K; a larger suffix skips to the next unit, e.g.
        // 2097152 bytes with suffix "M" passes K and returns 2.0 M.
        if (greaterThanThousand < 1 && compareUnits("K", suffix) >= 0) {
            // The BigDecimal is built from the decimal string and rounded HALF_UP to one place,
            // e.g. 1.25 becomes 1.3.
            val bDouble = BigDecimal(result.toString())
            val resultDouble = bDouble.setScale(1, RoundingMode.HALF_UP).toDouble()
            return CacheSize(resultDouble, "K")
        }
        result = greaterThanThousand
        greaterThanThousand /= 1024
        if (greaterThanThousand < 1 && compareUnits("M", suffix) >= 0) {
            val bDouble = BigDecimal(result.toString())
            val resultDouble = bDouble.setScale(1, RoundingMode.HALF_UP).toDouble()
            return CacheSize(resultDouble, "M")
        }
        result = greaterThanThousand
        greaterThanThousand /= 1024
        // For suffix "T", all three checks fail, so even small totals end in T, e.g. 0.0 T.
        if (greaterThanThousand < 1 && compareUnits("G", suffix) >= 0) {
            val bDouble = BigDecimal(result.toString())
            val resultDouble = bDouble.setScale(1, RoundingMode.HALF_UP).toDouble()
            return CacheSize(resultDouble, "G")
        }
        // T is the fallback and has no suffix check. It is reached for totals of at least 1024 G,
        // or when the suffix is T.
        result = greaterThanThousand
        val b = BigDecimal.valueOf(result)
        val resultDouble = b.setScale(1, RoundingMode.HALF_UP).toDouble()
        return CacheSize(resultDouble, "T")
    }

    @JvmStatic
    @Throws(NullPointerException::class)
    private fun compareUnits(src: String, dest: String): Int {
        // The map is rebuilt on each call. An unknown letter throws NullPointerException, and
        // formatSize passes it on whenever a check reaches this call.
        val unitMap = ArrayMap<String, Int>()
        unitMap["B"] = 0
        unitMap["K"] = 1
        unitMap["M"] = 2
        unitMap["G"] = 3
        unitMap["T"] = 4
        val srcUnit = unitMap[src]
        val destUnit = unitMap[dest]
        if (srcUnit == null || destUnit == null) {
            throw NullPointerException("can not find this suffix unit,please check")
        }
        // The result is positive when src is the larger unit, e.g. compareUnits("G", "K") = 3 - 1
        // = 2.
        return srcUnit - destUnit
    }
}
