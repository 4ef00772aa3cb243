/*
 * Orders files with shorter names first and compares equal-length names lexicographically, which
 * puts "log9" before "log10".
 */
package cn.belnorex.logger

import java.io.File
import java.util.Comparator

internal object FileNameComparator: Comparator<File> {
    override fun compare(file1: File?, file2: File?): Int {
        if (file1 == null || file2 == null) {
            return file1?.let { 1 } ?: 0 - (file2?.let { 1 } ?: 0)
        }

        if (file1.name.length != file2.name.length) {
            return file1.name.length - file2.name.length
        }

        return file1.name.compareTo(file2.name)
    }
}
