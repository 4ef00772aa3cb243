package cn.belnorex.appsecure

import com.lahm.library.EmulatorCheckCallback

/**
 * Forwards the details passed to findEmulator() into the AppSecure log at info level.
 */
internal object EmulatorLogListener : EmulatorCheckCallback {
    override fun findEmulator(info: String) {
        AppLogger.logger.info("EasyProtectorLib detect, emulator info = $info")
    }
}
