/*
 * Scores the device with five independent checks: an emulator library, the Taint probes in
 * isDeviceRooted, an adb debug socket, a tracer or attached debugger, and a running Monkey. Each
 * check that hits adds one point, and two or more points mean an emulator. The checks read
 * AppSecureConfig's context and AppLogger's logger, so AppSecureConfig.init must run first.
 */
package cn.belnorex.appsecure

import cn.belnorex.appsecure.detect.DebugDetector
import cn.belnorex.appsecure.detect.MonkeyDetector
import cn.belnorex.appsecure.detect.TaintDetector
import com.lahm.library.EasyProtectorLib

object EmulatorDetector {

    @JvmStatic
    fun checkEmulator(): Boolean {
        var suspectCount = 0
        val logger = AppLogger.logger
        logger.info("AppSecure DetectEmulator detect")

        //使用lahm识别模拟器
        if (EasyProtectorLib.checkIsRunningInEmulator(AppSecureConfig.getContext(), EmulatorLogListener)) {
            suspectCount++
            logger.info("EasyProtectorLib detect, suspectCount = $suspectCount")
        }

        // 检测Taintdroid
        if (isDeviceRooted()) {
            suspectCount++
            logger.info("Check for this existence of Taintdroid, suspectCount = $suspectCount")
        }

        //adb检测
        if (DebugDetector.hasDebugSocket()) {
            suspectCount++
            logger.info("Checks if using adb, suspectCount = $suspectCount")
        }
        //是否开启了debug
        if (DebugDetector.hasTracerPid() || DebugDetector.isDebuggerConnected()) {
            suspectCount++
            logger.info("Checks if using debugged, suspectCount = $suspectCount")
        }

        //猴子检测
        if (MonkeyDetector.isMonkeyRunning()) {
            suspectCount++
            logger.info("Checks if user is a Monkey, suspectCount = $suspectCount")
        }


        logger.info("AppSecure DetectEmulator detect, suspectCount = $suspectCount, result = ${suspectCount >= 2}")
        //最终结果，满足如下条件就认为是是模拟器
        return suspectCount >= 2
    }

    /**
     * 检测是否存在Taintdroid
     * @return true 存在
     */
    fun isDeviceRooted(): Boolean {
        val context = AppSecureConfig.getContext()
        // Stops at the first probe that reports true.
        val checker = TaintDetector.hasAnalysisInstaller(context)
                || TaintDetector.hasTaintClass()
                || TaintDetector.hasSuspiciousFields()
        return checker
    }
}
