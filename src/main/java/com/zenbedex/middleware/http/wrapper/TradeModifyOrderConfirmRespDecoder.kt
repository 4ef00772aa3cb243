/*
 * Produces a TradeModifyOrderConfirmResp from a partly encrypted reply. The data field decides the
 * path: null or JSON null gives no data, and an object or array is accepted unless code is 0 with
 * the strict flag off. A string is decrypted with crypto.key and parsed. The result is rewrapped
 * with code and msg and bound by TradeModifyOrderConfirmRespType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeModifyOrderConfirmResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class TradeModifyOrderConfirmRespDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, TradeModifyOrderConfirmResp> {
    override fun apply(it: PartlyEncryptedResponse): TradeModifyOrderConfirmResp {
        var data = it.data
        // The safe call makes a null field compare null != false, so it is treated like JSON null.
        val innerData = if (data?.isJsonNull != false) null
        else if (data.isJsonObject || data.isJsonArray)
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
        return JsonUtil.fromJson<TradeModifyOrderConfirmResp>(json, TradeModifyOrderConfirmRespType().type)!!
                .also { LoggerFacade.debug("partlyEncrypted response = $json") }
    }
}
