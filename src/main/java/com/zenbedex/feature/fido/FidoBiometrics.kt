/*
 * Runs FIDO biometric operations. Each public method builds a request from the shared
 * FidoCallHelper and the user account state, subscribes to the repository call on the io
 * scheduler, and delivers the outcome on the Android main thread through a dedicated success or
 * error consumer. Registration and authentication are two-step chains: the receive call's result
 * is flat-mapped into a send call that yields the final result. Every method returns the
 * subscription's Disposable, and the caller holds it to stop delivery.
 */
package com.zenbedex.feature.fido

import android.app.Activity
import cn.belnorex.logger.LoggerFacade
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.ixdario.sdk.helper.FidoCallHelper
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.fido.AuthReceiveContext
import com.zenbedex.http.model.fido.AuthReceiveReq
import com.zenbedex.http.model.fido.CheckNetSupportFidoContext
import com.zenbedex.http.model.fido.CheckNetSupportFidoReq
import com.zenbedex.http.model.fido.RegDeleteContext
import com.zenbedex.http.model.fido.RegDeleteReq
import com.zenbedex.http.model.fido.RegOrAuthReceiveContext
import com.zenbedex.http.model.fido.RegReceiveReq
import com.zenbedex.middleware.http.wrapper.FidoRepository as FidoBiometricsWrapper
import com.zenbedex.middleware.manager.AppConfigManager
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * FIDO 生物识别工具类
 */
object FidoBiometrics {

    /**
     * Shared with RegSendFunction, so both registration steps use the same helper. It is built
     * once, with the live-environment flag read when the object is first initialized.
     */
    internal val helper = FidoCallHelper(AppConfigManager.getInstance().isLiveEnvironment)
    /**
     * Sent as the auth type list by both authenticate and checkNetSupport.
     */
    internal val authTypes = listOf("00")
    private val netSupportTypes = listOf("00")

    /**
     * 触发指纹注册
     * @param activity Activity
     * @param afterRegisterAction 注册指纹回调 (Boolean, String)
     * @return 网络请求 Disposable
     */
    @JvmStatic
    fun register(
        activity: Activity,
        afterRegisterAction: (Boolean, String) -> Unit
    ): Disposable {
        // Device info is turned into a string and parsed into a JSON element. When the helper
        // returns null, an empty string is parsed instead. The same element goes to
        // RegSendFunction, so both registration steps send identical device data.
        val device = JsonUtil.parseJson(helper.getDeviceInfo()?.toString() ?: "")
        LoggerFacade.debug("device is $device")
        val regReceiveReq = RegReceiveReq(
            RegOrAuthReceiveContext(
                helper.getTransNO(),
                UserAccountManager.getUinString(),
                helper.getAppID(),
                "00",
                "00",
                device
            )
        )
        LoggerFacade.info("start to request reg receive biometrics")
        // The receive step's result is handed to RegSendFunction, whose Single<Boolean> becomes
        // the chain's value. A failure in either step reaches RegisterErrorAction, so the callback
        // fires once, from one of the two consumers.
        return FidoBiometricsWrapper.receiveRegistration(activity, regReceiveReq)
            .flatMap(RegSendFunction(device))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RegisterSuccessAction(afterRegisterAction), RegisterErrorAction(afterRegisterAction))
    }

    /**
     * 触发指纹验证
     * @param activity Activity
     * @param afterAuthenticateAction 验证指纹回调 (FidoStatus, Int)
     * @return 网络请求 Disposable
     */
    @JvmStatic
    fun authenticate(
        activity: Activity,
        afterAuthenticateAction: (FidoStatus, Int) -> Unit
    ): Disposable {
        val device = JsonUtil.parseJson(helper.getDeviceInfo()?.toString() ?: "")
        // Without an active trading login, the user name falls back to bioUin. The same uin is
        // passed to AuthSendMapper so both steps use one user name.
        val uin = if (UserAccountManager.isTradeLoggedIn()) UserAccountManager.getUinString() else UserAccountManager.bioUin.toString()
        LoggerFacade.debug("device is $device")
        val authReceiveReq = AuthReceiveReq(
            AuthReceiveContext(
                transNo = helper.getTransNO(),
                userName = uin,
                appID = helper.getAppID(),
                transType = "00",
                authType = authTypes,
                devices = device
            )
        )
        LoggerFacade.info("start to request auth receive biometrics")
        // Mirrors register: the receive result is flat-mapped into AuthSendMapper, and errors from
        // either step go to AuthErrorConsumer.
        return FidoBiometricsWrapper.receiveAuthentication(activity, authReceiveReq)
            .flatMap(AuthSendMapper(uin))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AuthSuccessConsumer(afterAuthenticateAction), AuthErrorConsumer(afterAuthenticateAction))
    }

    /**
     * 触发指纹删除
     * @param activity Activity
     * @param afterDeregAction 注销指纹回调 (Boolean, String)
     * @return 网络请求 Disposable
     */
    @JvmStatic
    fun deregister(
        activity: Activity,
        afterDeregAction: (Boolean, String) -> Unit
    ): Disposable {
        // Same uin fallback as authenticate. The value is sent both at the top level of the
        // request and inside the context.
        val uin = if (UserAccountManager.isTradeLoggedIn()) UserAccountManager.getUinString() else UserAccountManager.bioUin.toString()
        val regDeleteReq = RegDeleteReq(
            uin = uin,
            RegDeleteContext(
                helper.getTransNO(),
                uin,
                helper.getAppID(),
                "00",
                "00",
                helper.getDeviceID(),
                "00"
            )
        )
        LoggerFacade.info("start to dereg fido biometrics login")
        // A single step with no flatMap: the repository's result goes straight to
        // DeregSuccessAction.
        return FidoBiometricsWrapper.deleteRegistration(activity, regDeleteReq)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DeregSuccessAction(afterDeregAction), DeregErrorAction(afterDeregAction))
    }

    /**
     * 触发是否支持指纹登录
     * @param activity Activity
     * @param afterCheckAction 检测指纹是否支持回调 (Boolean)
     * @return 网络请求 Disposable
     */
    @JvmStatic
    fun checkNetSupport(activity: Activity, afterCheckAction: (Boolean) -> Unit): Disposable {
        // Unlike the other requests, this one carries no user name or device info, only the
        // transaction number, type lists and app ID.
        val checkNetSupportFidoReq = CheckNetSupportFidoReq(
            CheckNetSupportFidoContext(
                transNo = helper.getTransNO(),
                transType = netSupportTypes,
                authType = authTypes,
                appID = helper.getAppID()
            )
        )
        LoggerFacade.info("start to check net support fido biometrics")
        return FidoBiometricsWrapper.checkNetSupport(activity, checkNetSupportFidoReq)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SupportStateConsumer(afterCheckAction), CheckNetSupportErrorAction(afterCheckAction))
    }

    /**
     * 初始化 FIDO SDK
     */
    @JvmStatic
    fun initSdk(activity: Activity): Disposable {
        LoggerFacade.info("start to init fido sdk")
        // No caller callback is taken. Both consumers are shared instances that only log, so the
        // initialization outcome is visible only in logs.
        return FidoBiometricsWrapper.initFido2(activity)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InitSuccessAction.instance, InitErrorAction.instance)
    }
}
