/*
 * Entry points for enabling and using fingerprint login from an Activity. Enabling runs
 * checkDeviceSafety, whose SecurityCheckConsumer calls checkContactInfo, which calls
 * startFingerprintVerify to open the loginVerification route. checkBiometricsAvailability reports
 * through afterCheckAction whether biometric login can be offered. authenticateBiometrics turns
 * the (status, code) result of FidoBiometrics.authenticate into a login, a dialog, a toast or a
 * fallback action. When fingerprints are no longer usable, both paths deregister and refresh the
 * profile, whose consumer calls updateBioUinBinding.
 */
package com.zenbedex.feature.fido

import android.app.Activity
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.route.api.RouteManager
import com.ixdario.appsdk.FidoAppSDK
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.R
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.core.base.BaseActivity
import com.zenbedex.helper.TradeErrorMessageHelper
import com.zenbedex.middleware.http.wrapper.UserApi
import com.zenbedex.middleware.manager.UserAccountManager
import com.zenbedex.ui.personal.login.LoginFlow
import com.zenbedex.ui.personal.login.VerifyPageParametersModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object FidoBiometricsHelper {

    /**
     * Runs the emulator/root check on an io thread and delivers the result on the main thread. The
     * caller owns the returned Disposable. An error is only logged, so the flow then stops without
     * any dialog.
     */
    @JvmStatic
    fun checkDeviceSafety(activity: Activity): Disposable =
        Single.fromCallable(EmulatorRootChecker)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SecurityCheckConsumer(activity), SecurityErrorConsumer)

    @JvmStatic
    fun checkContactInfo(activity: Activity) {
        // Both email and nick name must be non-empty to go on; otherwise a tips dialog shows and
        // the flow ends here.
        if (UserAccountManager.getEmail().isNotEmpty() && UserAccountManager.getNickName().isNotEmpty()) {
            LoggerFacade.info("check the user mobile phone number and email is not empty")
            startFingerprintVerify(activity)
        } else {
            LoggerFacade.error("check the user mobile phone number or email is empty")
            FidoDialogs.createNotifyDialog(
                activity, R.string.fido_no_mobile_phone_number_and_email_tips
            ).show()
        }
    }

    @JvmStatic
    fun startFingerprintVerify(activity: Activity) {
        // Only a SUCCESS status from isHaveFinger counts; any other status leads to the
        // no-fingerprint dialog.
        val checkResult: Boolean = FidoAppSDK.getInstance()
            .isHaveFinger(activity).status === FidoStatus.SUCCESS

        LoggerFacade.info("check phone fingerprint recognition succeed, checkResult = $checkResult")

        if (checkResult) {
            // Built from the current login session; the literal arguments pass unchanged to the
            // verification page.
            val parametersModel = VerifyPageParametersModel(
                UserAccountManager.getLoginSession(), "0", 1, 2, 1
            )
            RouteManager.route("loginVerification").apply {
                withString("verifyType", "biometrics_2fa")
                withParcelable("parametersModel", parametersModel)
            }.go(activity)
        } else {
            FidoDialogs.createNotifyDialog(
                activity, R.string.fido_phone_no_fingerprint_recognition_tips
            ).show()
        }
    }

    @JvmStatic
    fun checkBiometricsAvailability(activity: Activity, afterCheckAction: (Boolean) -> Unit) {
        // With DebugFlags.enabled false, the result is always false and nothing else is checked.
        if (DebugFlags.enabled) {
            // The user counts as bound when bio is enabled or the cached bioUin is nonzero;
            // otherwise the result is false at once.
            if (UserAccountManager.isBioEnabled() || UserAccountManager.bioUin != 0) {
                if (FidoAppSDK.getInstance()
                        .isHaveFinger(activity).status === FidoStatus.SUCCESS
                ) {
                    afterCheckAction(true)
                } else {
                    // afterCheckAction(false) runs only when the user taps confirm, while
                    // deregistration starts at once. It starts only if the activity is a
                    // BaseActivity, because the ?. call skips evaluating its argument otherwise.
                    // The deregister callback ignores both arguments and refreshes the profile
                    // only for a trade-logged-in user, passing the result to
                    // VerifyProfileConsumer.
                    FidoDialogs.createNotifyDialog(
                        activity, R.string.fido_biometrics_modified_log_in_with_password_tips,
                        DismissFalseClickListener(afterCheckAction)
                    ).show()

                    // biometrics no longer usable: deregister, then refresh the profile
                    (activity as? BaseActivity)?.addDisposables2(
                        FidoBiometrics.deregister(activity) { _, _ ->
                            if (UserAccountManager.isTradeLoggedIn()) {
                                (activity as? BaseActivity)?.addDisposables2(
                                    UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(VerifyProfileConsumer)
                                )
                            }
                        }
                    )
                }
            } else {
                afterCheckAction(false)
            }
        } else {
            afterCheckAction(false)
        }
    }

    /**
     * Keeps bioUin in step with isBioEnabled. When enabled it takes the current uin, e.g. 5001;
     * when disabled it is reset to 0, which checkBiometricsAvailability treats as unbound.
     */
    internal fun updateBioUinBinding() {
        if (UserAccountManager.isBioEnabled()) {
            LoggerFacade.info("the user is bound touchid, cached bioUin")
            UserAccountManager.setBioUin(UserAccountManager.uin)
        } else {
            LoggerFacade.info("the user is unbound touchid, reset bioUin")
            UserAccountManager.setBioUin(0)
        }
    }

    @JvmStatic
    fun authenticateBiometrics(
        activity: Activity, finishAuthenticateAction: () -> Unit, otherLoginAction: () -> Unit
    ): Disposable {
        LoggerFacade.info("start to authenticate fido biometrics login")

        // The caller owns the returned Disposable. finishAuthenticateAction runs first for every
        // result, before any dialog or navigation.
        return FidoBiometrics.authenticate(activity) { authenticateResult: FidoStatus, code: Int ->
            finishAuthenticateAction()
            LoggerFacade.info("authenticate fido biometrics login complete, registerResult is $authenticateResult, code is $code")

            // Codes are checked before the status. 1409 gets its own dialog and any other nonzero
            // code gets a toast, and both return without calling otherLoginAction. For example,
            // (FAILED, 5) only shows a toast, while (FAILED, 0) falls through to the status
            // switch.
            if (code == 1409) {
                FidoDialogs.createNotifyDialog(
                    activity, R.string.fido_the_fingerprint_is_not_opened_please_log_in_again
                ).show()
                return@authenticate
            }

            if (code != 0) {
                TradeErrorMessageHelper.showErrorToast(activity, code)
                return@authenticate
            }

            when (authenticateResult) {
                FidoStatus.SUCCESS -> {
                    LoggerFacade.info("the user succeed login by authenticate fido biometrics")
                    LoginFlow.startLogin(activity, false)
                }
                FidoStatus.NO_MATCH -> {
                    LoggerFacade.info("the user modified biometric system characteristics")
                    // otherLoginAction waits for the confirm tap. Deregistration and the profile
                    // refresh via ReauthProfileConsumer start at once, and only for a
                    // BaseActivity.
                    FidoDialogs.createNotifyDialog(
                        activity, R.string.fido_biometrics_modified_log_in_with_password_tips,
                        OtherLoginClickListener(otherLoginAction)
                    ).show()

                    (activity as? BaseActivity)?.addDisposables2(
                        FidoBiometrics.deregister(activity) { _, _ ->
                            if (UserAccountManager.isTradeLoggedIn()) {
                                (activity as? BaseActivity)?.addDisposables2(
                                    UserApi.getUserProfileSafe(UserAccountManager.getUinString())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(ReauthProfileConsumer)
                                )
                            }
                        }
                    )
                }
                // CANCELED, FAILED, PROTOCOL_ERROR and any unlisted status all call
                // otherLoginAction directly.
                FidoStatus.CANCELED -> {
                    LoggerFacade.info("the user canceled login by authenticate fido biometrics")
                    otherLoginAction()
                }
                FidoStatus.FAILED -> {
                    LoggerFacade.info("the user failed to fingerprint verification, fidoStatus = $authenticateResult")
                    otherLoginAction()
                }
                FidoStatus.PROTOCOL_ERROR -> {
                    LoggerFacade.info("the user failed to fingerprint verification, fidoStatus = $authenticateResult")
                    otherLoginAction()
                }
                else -> {
                    LoggerFacade.info("the user failed to fingerprint verification, fidoStatus = $authenticateResult")
                    otherLoginAction()
                }
            }
        }
    }
}
