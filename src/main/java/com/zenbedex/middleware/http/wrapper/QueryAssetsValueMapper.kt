/*
 * Converts a PartlyEncryptedResponse into a QueryAssetsValueResp as an RxJava Function. The data
 * field is handled in one of three ways. It is dropped when null. It is kept as is when it is
 * already a JSON object or array and the code check allows it. Otherwise it is decrypted with the
 * encryptor's key and parsed. Code, data and msg are then put back into a new JsonObject and
 * deserialized with the type from QueryAssetsValueRespToken.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.QueryAssetsValueResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * Decrypts the data of a [PartlyEncryptedResponse] and maps it to [QueryAssetsValueResp].
 */
internal class QueryAssetsValueMapper(
    private val cryptoSession: RequestEncryptor
) : Function<PartlyEncryptedResponse, QueryAssetsValueResp> {

    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): QueryAssetsValueResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        // With ?. a missing field gives null, and null != false is true, so a Kotlin null and a
        // JSON null both end up here as data = null.
        if (data?.isJsonNull != false) {
            data = null
        } else if (data.isJsonObject || data.isJsonArray) {
            // Only code 0 is checked. Code 1 with object data passes through unchanged, and a null
            // code skips the check entirely.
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


        val response =
            JsonUtil.fromJson<QueryAssetsValueResp>(decryptedResponse, QueryAssetsValueRespToken().type)
                ?: throw NullPointerException()

        LoggerFacade.debug("partlyEncrypted response = $decryptedResponse")

        return response
    }
}
