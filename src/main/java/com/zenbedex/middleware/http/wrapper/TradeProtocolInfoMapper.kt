/*
 * Turns a PartlyEncryptedResponse into a TradeProtocolInfoResp for use as an RxJava map step.
 * First the data field is normalised: null is cleared, plain object or array data is checked
 * against the code and debug flag, and a primitive is decrypted and parsed. Then code, data and
 * msg are reassembled into a JsonObject and deserialized using the type from
 * TradeProtocolInfoRespType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeProtocolInfoResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [TradeProtocolInfoResp].
 */
internal class TradeProtocolInfoMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, TradeProtocolInfoResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): TradeProtocolInfoResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        if (data?.isJsonNull != false) {
            data = null
        } else if (data.isJsonObject || data.isJsonArray) {
            // The check runs only for plain JSON data. A code of 0 with the debug flag off throws,
            // while any other code, or a null one, keeps the data as is.
            partlyEncryptedResponse.code?.also { code ->
                if (code == 0 && !DebugFlags.enabled) {
                    // unencrypted data on a successful response is rejected unless the debug flag is set
                    LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                }
            }
        } else {
            // Decryption uses the key of the RequestEncryptor given to the constructor. The plain
            // text is parsed back into a JsonElement so it can be placed in the rebuilt object.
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


        val response = JsonUtil.fromJson<TradeProtocolInfoResp>(decryptedResponse, TradeProtocolInfoRespType().type)
            ?: throw NullPointerException()

        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
