/*
 * Wraps the emulator and root checks so that any Exception, such as one from AppSecureConfig.init
 * not having run yet, is printed and reported as false.
 */
package cn.belnorex.appsecure

object SecurityChecks {

    /**
     * 检测是否运行在模拟器中
     *
     * @return 是否检测到是否模拟器
     */
    @JvmStatic
    fun isEmulator(): Boolean {
        try {
            return EmulatorDetector.checkEmulator()
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 检测设备是否Root过
     *
     * @return 是否检测到Root
     */
    @JvmStatic
    fun isRooted(): Boolean {
        try {
            return RootDetector.isRooted()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
