/*
 * Handles the biometrics status response in the login flow on the main thread. On a strict success
 * with biostatus 1 and bioreset 0, it asks for phone state permission and then starts FIDO
 * biometric authentication, falling back to the login page if that fails. Any other successful
 * status clears the cached bio UIN and routes to the login page. A failed response only shows an
 * error toast.
 */
package com.zenbedex.ui.personal.login

import cn.belnorex.utils.android.permission.requestFromActivity

import android.app.Activity

class BiometricsStatusConsumer(private val page: com.zenbedex.core.base.BaseActivity?, private val context: android.content.Context) : io.reactivex.functions.Consumer<com.zenbedex.http.model.user.IcbcaBiometricsStatusResp> {

    override fun accept(resp: com.zenbedex.http.model.user.IcbcaBiometricsStatusResp) {
        if (resp.isStrictSuccess()) {
            // data may be null, so both fields are nullable and are checked before they are
            // compared below.
            val biostatus = resp.data?.biostatus
            val bioreset = resp.data?.bioreset
            cn.belnorex.logger.LoggerFacade.info("query biometrics status is succeed, biometrics status is $biostatus")

            // biostatus 1 with bioreset 0 means biometrics are bound and not reset
            if (biostatus != null && biostatus == 1 && bioreset != null && bioreset == 0) {
                cn.belnorex.logger.LoggerFacade.info("the user biometrics status is bound touchid, start to use fido biometrics login")
                // With no BaseActivity page, the bound case does nothing: there is no permission
                // request and no route.
                page?.let {
                    it.requestFromActivity(android.Manifest.permission.READ_PHONE_STATE)
                        .observe({
                            cn.belnorex.logger.LoggerFacade.info("authenticate fido biometrics login requestPermissions succeed, permissions = ${android.Manifest.permission.READ_PHONE_STATE}")
                            page.setLoadingVisible(true)
                            // context is cast to Activity without a check, so it must be an
                            // Activity. LoginFlow passes the same context it tried to cast to
                            // BaseActivity.
                            com.zenbedex.feature.fido.FidoBiometricsHelper.authenticateBiometrics(context as Activity, {
                                // The first callback only hides the loading indicator shown just
                                // above. The second, which logs a failure, routes to
                                // loginRegister.
                                page.setLoadingVisible(false)
                            }, {
                                cn.belnorex.logger.LoggerFacade.info("the user failed to fido biometrics login, start to use digital password login")
                                cn.belnorex.route.api.RouteManager.route("loginRegister").go(context)
                            })
                        }, {
                            // A denied permission is only logged; the user stays on the current
                            // page and is not routed.
                            cn.belnorex.logger.LoggerFacade.error("authenticate fido biometrics login requestPermissions failed, permissions = ${android.Manifest.permission.READ_PHONE_STATE}")
                        })
                }
            } else {
                cn.belnorex.logger.LoggerFacade.info("the user biometrics status is unbound touchid, reset bioUin and route to login page")
                // Setting the UIN to 0 makes the next LoginFlow.checkBiometricsLogin skip the
                // status query and go straight to loginRegister.
                com.zenbedex.middleware.manager.UserAccountManager.setBioUin(0)
                cn.belnorex.route.api.RouteManager.route("loginRegister").go(context)
            }
        } else {
            cn.belnorex.logger.LoggerFacade.error("query biometrics status is failed, errorCode = ${resp.code}, errorMsg = ${resp.msg}")
            // The server's code and message are passed on so the toast can show them; no route
            // follows.
            com.zenbedex.helper.TradeErrorMessageHelper.showErrorToast(context, resp.code, resp.msg)
        }
    }
}
