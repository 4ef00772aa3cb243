package cn.belnorex.logger

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Rolling log files in [dir], named [prefix] plus a number (log1, log2, ...). Writes go to the
 * highest-numbered file; a write that would take it past [maxFileSize] starts the next number, and
 * the lowest-numbered files are deleted so that at most [maxFileCount] remain.
 */
class LogFile @JvmOverloads constructor(
    private val dir: File,
    private val maxFileSize: Long,
    private val maxFileCount: Int,
    private val prefix: String = "log"
) {

    @Synchronized
    @Throws(IOException::class)
    fun write(buffer: ByteArray) {
        if (!dir.isDirectory && !dir.mkdirs()) {
            throw IOException("can not create log dir: $dir")
        }
        val files = listLogFiles()
        var current = files.lastOrNull()
        if (current == null || (current.length() > 0 && current.length() + buffer.size > maxFileSize)) {
            current = File(dir, prefix + (numberOf(current) + 1))
            files.add(current)
        }

        val output = FileOutputStream(current, true)
        var error: Throwable? = null
        try {
            output.write(buffer)
        } catch (e: Throwable) {
            error = e
            throw e
        } finally {
            Closeables.closeSafely(output, error)?.let { throw IOException(it) }
        }

        // Oldest first, so the files beyond the newest maxFileCount go.
        while (files.size > maxFileCount.coerceAtLeast(1)) {
            files.removeAt(0).delete()
        }
    }

    private fun listLogFiles(): MutableList<File> {
        val files = dir.listFiles { file -> file.isFile && numberOf(file) > 0 } ?: return ArrayList()
        return files.sortedWith(FileNameComparator).toMutableList()
    }

    private fun numberOf(file: File?): Int {
        val name = file?.name ?: return 0
        return if (name.startsWith(prefix)) name.substring(prefix.length).toIntOrNull() ?: 0 else 0
    }
}
