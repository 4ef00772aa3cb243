/*
 * Turns the server's check-net-support reply into a yes/no answer from the FIDO SDK. apply
 * requires a strict success reply with a non-null uafRequest. It then reads the text of uafRequest
 * as a JSON array and takes the "uafRequest" string from its first object. That string goes to
 * FidoAppSDK.checkNetSupport together with the auth types of the original request. The answer is
 * true only when the SDK's fpStatus equals FidoStatus.SUCCESS.
 */
package com.zenbedex.middleware.http.wrapper

import android.app.Activity
import com.ixdario.appsdk.FidoAppSDK
import com.ixdario.appsdk.FidoIn
import com.ixdario.appsdk.commlib.api.FidoStatus
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.fido.CheckNetSupportFidoReq
import com.zenbedex.http.model.fido.CheckNetSupportFidoResp
import com.zenbedex.middleware.http.action.ActionErrors
import com.zenbedex.middleware.http.action.ActionException
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function
import org.json.JSONArray

/**
 * @desc 校验网络支持度对结果的映射处理
 */
internal class CheckNetSupportMapper(private val request: CheckNetSupportFidoReq, private val activity: Activity) : Function<Data<CheckNetSupportFidoResp>, Boolean> {

    override fun apply(data: Data<CheckNetSupportFidoResp>): Boolean {
        ActionErrors.checkStrictSuccess(data)

        val uafRequestElement = data.entity.uafRequest
        if (uafRequestElement == null) {
            LoggerFacade.error("check net support biometrics, get uafRequest failed, uafRequest is null")
            throw ActionException(data.code, "check net support biometrics data uafRequest is null")
        }

        // toString gives the JSON text that JSONArray parses below; the null case was already
        // rejected above.
        val uafRequest = data.entity.uafRequest.toString()
        LoggerFacade.debug("check net support biometrics successfully, uafRequest is $uafRequest")
        LoggerFacade.info("check net support biometrics successfully, uafRequest is ${if (uafRequest == null) { "null" } else { "not null" }}")

        try {
            // 获取json 数组
            val jsonArray = JSONArray(uafRequest)
            // 获取第一个json对象 里面有uafRequest
            val jsonObject = jsonArray.getJSONObject(0)

            // uafRequest 协商加密之后的字符串
            val uafRequest = jsonObject.getString("uafRequest")

            val mFidoIn = FidoIn()

            //设置初始化步骤服务器返回的数据
            mFidoIn.checkDeviceAbilityServerResp = uafRequest

            //设置认证类型
            val authType = request.checkNetSupportFidoContext.authType
            // toTypedArray copies the request's auth types into the array form that
            // FidoIn.authType holds.
            mFidoIn.authType = authType.toTypedArray()
            return FidoAppSDK.getInstance().checkNetSupport(activity, mFidoIn).fpStatus == FidoStatus.SUCCESS
        } catch (e: Exception) {
            // Any exception here is rewrapped with data.code, such as an array with no element 0,
            // a first object without a "uafRequest" key, or an SDK error.
            throw ActionException(data.code, e)
        }
    }


}
