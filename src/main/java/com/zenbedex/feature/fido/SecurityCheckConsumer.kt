/*
 * Receives the result of EmulatorRootChecker on the main thread from checkDeviceSafety. True shows
 * the factory-settings warning dialog and ends the enabling flow. False continues to
 * checkContactInfo with the same activity.
 */
package com.zenbedex.feature.fido

import android.app.Activity
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.R
import io.reactivex.functions.Consumer

internal class SecurityCheckConsumer(
    private val activity: Activity
) : Consumer<Boolean> {

    override fun accept(isEmulatorOrRooted: Boolean) {
        LoggerFacade.info("check security before open biometrics succeed, isEmulatorOrRooted = $isEmulatorOrRooted")
        if (isEmulatorOrRooted) {
            FidoDialogs.createNotifyDialog(
                activity, R.string.fido_factory_settings_may_have_been_changed
            ).show()
        } else {
            FidoBiometricsHelper.checkContactInfo(activity)
        }
    }
}
