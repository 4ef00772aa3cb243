package cn.belnorex.utils

object MathUtils {
    /**
     * check the float is zero
     */
    @JvmStatic
    fun isZero(d: Double): Boolean {
        // Double.compare treats -0.0 and NaN as unequal to 0.0, so both give false.
        return java.lang.Double.compare(d, 0.0) == 0
    }
}
