/*
 * Handles a tap on the login-invalid row's button: it records a tracking event, asks
 * FidoBiometricsHelper whether biometrics can be used, and then starts LoginFlow. Biometric login
 * starts only after READ_PHONE_STATE is granted, and normal login starts straight away. It reaches
 * the Activity through the binder that created it.
 */
package com.zenbedex.ui.personal.adapter

import android.Manifest
import android.view.View
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.android.permission.requestFromActivity
import com.zenbedex.feature.fido.FidoBiometricsHelper
import com.zenbedex.middleware.EventTracker
import com.zenbedex.ui.personal.login.LoginFlow

class LoginInvalidClickListener(private val adapter: LoginInvalidItemBinder) : View.OnClickListener {

    override fun onClick(view: View) {
        EventTracker.trackEvent(adapter.activity, "V2_T4_02_001")

        FidoBiometricsHelper.checkBiometricsAvailability(adapter.activity) { isAvailable ->
            if (isAvailable) {
                // Biometric login starts only once the permission is granted; on denial only an
                // error is logged and no login flow starts.
                adapter.activity.requestFromActivity(Manifest.permission.READ_PHONE_STATE)
                        .observe({
                            LoggerFacade.logger.info("authenticate fido biometrics login requestPermissions succeed, permissions = ${Manifest.permission.READ_PHONE_STATE}")
                            // 进入生物指纹登录
                            LoginFlow.startLogin(adapter.activity, true, null, false)
                        }, {
                            LoggerFacade.logger.error("authenticate fido biometrics login requestPermissions failed, permissions = ${Manifest.permission.READ_PHONE_STATE}")
                        })
            } else {
                // 进入普通登录
                LoginFlow.startLogin(adapter.activity, false, null, true)
            }
        }
    }
}
