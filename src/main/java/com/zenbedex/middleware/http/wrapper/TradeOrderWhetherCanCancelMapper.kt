/*
 * Maps a PartlyEncryptedResponse to a TradeOrderWhetherCanCancelResp as an RxJava Function. The
 * data field is sorted first. Null stays null. An object or array is plain JSON, allowed only when
 * the code is not 0 or the debug flag is on. Any primitive is treated as ciphertext to decrypt.
 * The result is wrapped with code and msg into a fresh JsonObject and deserialized via its type
 * token.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TradeOrderWhetherCanCancelResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [TradeOrderWhetherCanCancelResp].
 */
internal class TradeOrderWhetherCanCancelMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, TradeOrderWhetherCanCancelResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): TradeOrderWhetherCanCancelResp {
        var data: JsonElement? = partlyEncryptedResponse.data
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
            // asString takes the primitive's text. RandomKeyStore decrypts it with the encryptor's
            // key, and parseJson turns it back into a JsonElement. Errors from either step are not
            // caught here, so they leave apply.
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


        // A null from fromJson becomes a NullPointerException, so apply never returns null.
        val response =
            JsonUtil.fromJson<TradeOrderWhetherCanCancelResp>(decryptedResponse, TradeOrderWhetherCanCancelRespToken().type)
                ?: throw NullPointerException()

        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
