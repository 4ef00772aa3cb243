package cn.belnorex.appsecure

import com.lahm.library.e_2

/**
 * Forwards the details passed to a() into the AppSecure log at info level.
 */
internal object EmulatorLogListener : e_2 {
    override fun a(info: String) {
        AppLogger.logger.info("EasyProtectorLib detect, emulator info = $info")
    }
}
