/*
 * Second registration step. It takes the UAF response string emitted by the registration receive
 * call and submits it, with the device data captured from the first step, to the registration send
 * call. That call's Boolean becomes the result of the whole chain.
 */
package com.zenbedex.feature.fido

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.zenbedex.http.model.fido.RegSendContext
import com.zenbedex.http.model.fido.RegSendReq
import com.zenbedex.middleware.http.wrapper.FidoRepository as FidoBiometricsWrapper
import com.zenbedex.middleware.manager.UserAccountManager
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 * 将注册接收得到的 UAF 响应提交给注册发送接口
 */
internal class RegSendFunction(private val devices: JsonElement) : Function<String, Single<Boolean>> {

    override fun apply(uafResponse: String): Single<Boolean> {
        // The uin and transaction number are read when apply runs, not at construction. The
        // transaction number comes from its own helper call, separate from the one made for the
        // receive request.
        val regSendReq = RegSendReq(
            UserAccountManager.getUinString(),
            uafResponse,
            RegSendContext(
                FidoBiometrics.helper.getTransNO(),
                UserAccountManager.getUinString(),
                FidoBiometrics.helper.getAppID(),
                "00",
                "00",
                "01",
                devices
            )
        )
        LoggerFacade.info("start to request reg send biometrics")
        return FidoBiometricsWrapper.sendRegistration(regSendReq)
    }
}
