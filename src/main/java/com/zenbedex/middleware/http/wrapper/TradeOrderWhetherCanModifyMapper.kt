/*
 * Maps a PartlyEncryptedResponse to a TradeOrderWhetherCanModifyResp for an RxJava chain. Only a
 * primitive data value is decrypted with the encryptor's key. Object or array data is accepted as
 * plain JSON unless the code is 0 with the debug flag off. Null data is carried as null. Code,
 * data and msg are rebuilt into a JsonObject before typed deserialization.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeOrderWhetherCanModifyResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [TradeOrderWhetherCanModifyResp].
 */
internal class TradeOrderWhetherCanModifyMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, TradeOrderWhetherCanModifyResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): TradeOrderWhetherCanModifyResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        // ?. gives null for a missing field, and null != false holds. A JSON null also makes the
        // test true, so both cases are cleared to null here.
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
            data = JsonUtil.parseJson(
                RandomKeyStore.decrypt(
                    data.asString,
                    cryptoSession.key
                )
            )
        }

        // The rebuilt object always has the same three members. Gson stores a null code, data or
        // msg as a JSON null member.
        val decryptedResponse = JsonObject()
        decryptedResponse.addProperty("code", partlyEncryptedResponse.code)
        decryptedResponse.add("data", data)
        decryptedResponse.addProperty("msg", partlyEncryptedResponse.msg)


        val response =
            JsonUtil.fromJson<TradeOrderWhetherCanModifyResp>(decryptedResponse, TradeOrderWhetherCanModifyRespToken().type)
                ?: throw NullPointerException()

        // This is logged only after deserialization succeeds, so a throwing or null fromJson
        // leaves no log line.
        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
