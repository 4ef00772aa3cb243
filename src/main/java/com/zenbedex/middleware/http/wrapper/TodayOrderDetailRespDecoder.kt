/*
 * Builds an OrderDetailResp from a partly encrypted response. The data field is decrypted when it
 * arrives as a string, and the reassembled code, data and msg are bound through
 * TodayOrderDetailRespType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderDetailResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class TodayOrderDetailRespDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, OrderDetailResp> {
    override fun apply(it: PartlyEncryptedResponse): OrderDetailResp {
        var data = it.data
        val innerData = if (data?.isJsonNull != false) null
        else if (data.isJsonObject || data.isJsonArray)
            // For object or array data, code 0 with DebugFlags.strictDataCheckRequired false logs
            // and throws. Otherwise takeIf returns null and the elvis keeps data as is.
            it.code.takeIf { done -> done == 0 && !DebugFlags.strictDataCheckRequired }?.run {
                LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
            } ?: data
        else JsonUtil.parseJson(RandomKeyStore.decrypt(data.asString, crypto.key))
        val json = JsonObject().apply {
            addProperty("code", it.code)
            add("data", innerData)
            addProperty("msg", it.msg)
        }
        // Failures surface as exceptions: !! throws if binding yields null. The debug line prints
        // the decrypted JSON and runs only on success.
        return JsonUtil.fromJson<OrderDetailResp>(json, TodayOrderDetailRespType().type)!!
                .also { LoggerFacade.debug("partlyEncrypted response = $json") }
    }
}
