/*
 * Builds three strings. Each one joins the 20 entries of one private array after dropping four
 * fixed positions, so each result is made of 16 entries. The builders share one joining helper and
 * differ only in the array and the positions they skip.
 */
package com.zenbedex.base.keys

import cn.belnorex.utils.StringUtils

object KeyParts {
    private val partsOne: Array<String> = arrayOf("00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00")
    private val partsTwo: Array<String> = arrayOf("00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00")
    private val partsThree: Array<String> = arrayOf("00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00", "00")

    @JvmStatic
    fun buildPartOne(): String {
        // Positions 1, 5, 9 and 13 are skipped; the other two builders skip the same pattern
        // shifted by one and two.
        val emptyIndices: Array<Int> = arrayOf(1, 5, 9, 13)
        return joinExcluding(emptyIndices, partsOne)
    }

    @JvmStatic
    fun buildPartTwo(): String {
        val emptyIndices: Array<Int> = arrayOf(2, 6, 10, 14)
        return joinExcluding(emptyIndices, partsTwo)
    }

    @JvmStatic
    fun buildPartThree(): String {
        val emptyIndices: Array<Int> = arrayOf(3, 7, 11, 15)
        return joinExcluding(emptyIndices, partsThree)
    }

    private fun joinExcluding(emptyIndices: Array<Int>, source: Array<String>): String {
        // Keeps the entries whose index is not listed, in their original order.
        val builder = source.filterIndexed { index, _ -> index !in emptyIndices }
        // A null result from join becomes an empty string.
        return StringUtils.join("", "", builder) ?: ""
    }
}
