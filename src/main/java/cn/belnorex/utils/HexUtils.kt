/*
 * Converts between hex text and byte arrays. decodeHex reads two digits per byte, high digit
 * first, and accepts either letter case. encodeHex writes two lowercase digits per byte.
 */
package cn.belnorex.utils

/**
 * <pre>
 * desc   : 16进制字符串和bytes之间的转换
 * </pre>
 */
object HexUtils {
    private val HEX_DIGITS = "0123456789abcdef".toCharArray()

    @JvmStatic
    private fun hexDigitValue(input: Char): Int {
        // Subtracts the code of '0', 'A' or 'a' so each digit maps to 0 through 15, e.g. 'c' gives
        // 99 - 97 + 10 = 12.
        return if ('0' <= input && '9' >= input) {
            input.code - 48
        } else {
            if (('A' <= input && 'F' >= input)) {
                input.code - 65 + 10
            } else {
                if (('a' <= input && 'f' >= input)) {
                    input.code - 97 + 10
                } else {
                    throw IllegalArgumentException("Invalid char:" + input)
                }
            }
        }
    }

    /**
     * 解析出十六进制字节
     *
     * @param hexString 十六进制字符串
     * @return byte[]
     */
    @JvmStatic
    fun decodeHex(hexString: String): ByteArray {
        // Odd lengths are rejected first, so the loop can always read hexString[i + 1]; an empty
        // string yields an empty array.
        if (hexString.length % 2 != 0)
            throw IllegalArgumentException("Invalid hex string:$hexString")
        val buffer = ByteArray(hexString.length / 2)
        var i = 0
        while (i < hexString.length) {
            // Kotlin evaluates infix calls left to right, so this is (high shl 4) or low, e.g.
            // "3f" gives 48 or 15 = 63.
            buffer[i / 2] = (hexDigitValue(hexString[i]) shl 4 or hexDigitValue(
                hexString[i + 1]
            )).toByte()
            i += 2
        }
        return buffer
    }

    /**
     * 字节转十六进制字符串
     *
     * @param bytes bytes
     * @return String
     */
    @JvmStatic
    fun encodeHex(bytes: ByteArray): String {
        val chars = CharArray(bytes.size * 2)
        for (idx in bytes.indices) {
            // Masking turns a negative byte such as -1 into 255, so both table indexes stay within
            // 0 to 15 and -1 encodes as "ff".
            val b = bytes[idx].toInt() and 0xFF
            chars[idx * 2] = HEX_DIGITS[b ushr 4]
            chars[idx * 2 + 1] = HEX_DIGITS[b and 0xF]
        }
        return String(chars)
    }
}
