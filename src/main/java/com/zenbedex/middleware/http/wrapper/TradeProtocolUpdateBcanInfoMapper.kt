/*
 * Maps a PartlyEncryptedResponse to a TradeProtocolUpdateBcanInfoResp inside an RxJava chain. A
 * primitive data value is read as ciphertext, decrypted with the encryptor's key and parsed.
 * Object or array data passes as plain JSON unless the code is 0 and the debug flag is off. Null
 * data stays null. A new JsonObject of code, data and msg is then deserialized through its type
 * token.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolUpdateBcanInfoResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [TradeProtocolUpdateBcanInfoResp].
 */
internal class TradeProtocolUpdateBcanInfoMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, TradeProtocolUpdateBcanInfoResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): TradeProtocolUpdateBcanInfoResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        // ?. yields null for a missing field, and null != false is true. A JSON null also passes
        // the test, so either case becomes data = null.
        if (data?.isJsonNull != false) {
            data = null
        } else if (data.isJsonObject || data.isJsonArray) {
            partlyEncryptedResponse.code?.also { code ->
                if (code == 0 && !DebugFlags.enabled) {
                    // unencrypted data on a successful response is rejected unless the debug flag is set
                    LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                }
            }
        } else {
            // asString reads the primitive's text for decryption. A failure in decrypt or
            // parseJson is not caught and leaves apply as an exception.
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


        // If fromJson returns null, a NullPointerException is thrown, so the caller never receives
        // null.
        val response = JsonUtil.fromJson<TradeProtocolUpdateBcanInfoResp>(decryptedResponse, TradeProtocolUpdateBcanInfoRespToken().type)
            ?: throw NullPointerException()

        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
