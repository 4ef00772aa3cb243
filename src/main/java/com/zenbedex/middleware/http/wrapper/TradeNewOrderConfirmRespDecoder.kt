/*
 * Decodes the new-order confirmation reply into TradeNewOrderConfirmResp. String data is decrypted
 * with the encryptor's key, then a code/data/msg object is rebuilt and bound with
 * TradeNewOrderConfirmRespType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeNewOrderConfirmResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class TradeNewOrderConfirmRespDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, TradeNewOrderConfirmResp> {
    override fun apply(it: PartlyEncryptedResponse): TradeNewOrderConfirmResp {
        var data = it.data
        val innerData = if (data?.isJsonNull != false) null
        else if (data.isJsonObject || data.isJsonArray)
            // Plain JSON throws only when code equals 0 and the strict flag is false. For example,
            // code 0 with an array fails, while code 3 with the same array passes through.
            it.code.takeIf { done -> done == 0 && !DebugFlags.strictDataCheckRequired }?.run {
                LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
            } ?: data
        else JsonUtil.parseJson(RandomKeyStore.decrypt(data.asString, crypto.key))
        // A fresh object is built so Gson sees the decrypted data, in place of the ciphertext
        // string, under the same keys.
        val json = JsonObject().apply {
            addProperty("code", it.code)
            add("data", innerData)
            addProperty("msg", it.msg)
        }
        return JsonUtil.fromJson<TradeNewOrderConfirmResp>(json, TradeNewOrderConfirmRespType().type)!!
                .also { LoggerFacade.debug("partlyEncrypted response = $json") }
    }
}
