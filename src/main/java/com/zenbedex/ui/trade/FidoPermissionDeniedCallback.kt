/*
 * Shared single-instance function object that logs one fixed error line whenever a biometric login
 * permission request is denied.
 */
package com.zenbedex.ui.trade

import cn.belnorex.logger.LoggerFacade

internal object FidoPermissionDeniedCallback : Function1<List<String>, Unit> {
    override fun invoke(p1: List<String>) {
        LoggerFacade.error("authenticate fido biometrics login requestPermissions failed, permissions = android.permission.READ_PHONE_STATE")
    }
}
