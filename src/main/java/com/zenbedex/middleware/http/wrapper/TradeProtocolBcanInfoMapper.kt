/*
 * Decrypts and maps a PartlyEncryptedResponse into a TradeProtocolBcanInfoResp as an RxJava
 * Function. The data field decides the path. Null or JSON null becomes null. An object or array is
 * kept only when the code allows plain data. A primitive is decrypted with the encryptor's key and
 * parsed. Code, data and msg then go into a new JsonObject for Gson to deserialize.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolBcanInfoResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [TradeProtocolBcanInfoResp].
 */
internal class TradeProtocolBcanInfoMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, TradeProtocolBcanInfoResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): TradeProtocolBcanInfoResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        if (data?.isJsonNull != false) {
            data = null
        } else if (data.isJsonObject || data.isJsonArray) {
            // A null code skips the check. For example, code 0 with {"x":1} and the debug flag off
            // throws, while code 1 with the same object is kept.
            partlyEncryptedResponse.code?.also { code ->
                if (code == 0 && !DebugFlags.enabled) {
                    // unencrypted data on a successful response is rejected unless the debug flag is set
                    LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                }
            }
        } else {
            data = JsonUtil.parseJson(
                RandomKeyStore.decrypt(
                    data.asString,
                    cryptoSession.key
                )
            )
        }

        val decryptedResponse = JsonObject()
        decryptedResponse.addProperty("code", partlyEncryptedResponse.code)
        decryptedResponse.add("data", data)
        decryptedResponse.addProperty("msg", partlyEncryptedResponse.msg)


        // The TypeToken subclass passes the full TradeProtocolBcanInfoResp type to fromJson. A
        // null result is turned into a NullPointerException rather than returned.
        val response = JsonUtil.fromJson<TradeProtocolBcanInfoResp>(decryptedResponse, TradeProtocolBcanInfoRespToken().type)
            ?: throw NullPointerException()

        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
