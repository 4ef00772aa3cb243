/*
 * Converts a partly encrypted history-page response into OrderHistoryPageResp. Encrypted string
 * data is decrypted with the encryptor's key and reparsed. Null data stays null, and plain JSON is
 * checked against code and a debug flag before use.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderHistoryPageResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class OrderHistoryPageRespDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, OrderHistoryPageResp> {
    override fun apply(it: PartlyEncryptedResponse): OrderHistoryPageResp {
        var data = it.data
        // This is a null-safe test: a missing field gives null != false, so it counts the same as
        // an explicit JSON null.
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
        return JsonUtil.fromJson<OrderHistoryPageResp>(json, OrderHistoryPageRespType().type)!!
                .also { LoggerFacade.debug("partlyEncrypted response = $json") }
    }
}
