/*
 * Turns a partly encrypted position-and-fund response into Data<PositionAndFundResp>. A string
 * data field is decrypted with RandomKeyStore using the RequestEncryptor's key and reparsed as
 * JSON. Object or array data is accepted only when code is nonzero or DebugFlags.enabled;
 * otherwise apply throws GeneralSecurityException. Code, data and msg are then reassembled and
 * deserialized with Gson.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.PositionAndFundResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class PartlyEncryptedDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, Data<PositionAndFundResp>> {

    override fun apply(t: PartlyEncryptedResponse): Data<PositionAndFundResp> {
        var jsonElement: JsonElement? = t.data
        if (jsonElement != null && !jsonElement.isJsonNull) {
            if (jsonElement.isJsonObject || jsonElement.isJsonArray) {
                // With code 0 and debug off, a structured payload is rejected, so a successful
                // response must carry its data as an encrypted string.
                if (t.code != 0 || DebugFlags.enabled) {
                    // 数据应当保持原样
                } else {
                    LoggerFacade.debug("partlyEncryptedResponse data invalid: $jsonElement")
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                }

            } else {
                // plain string data is encrypted: decrypt it and parse it back into JSON
                val encrypted: String = jsonElement.asString
                val decrypted: String = RandomKeyStore.decrypt(encrypted, crypto.key)
                jsonElement = JsonUtil.parseJson(decrypted)
            }
        } else {
            // Missing or JSON-null data becomes null, which JsonObject.add records as JSON null.
            jsonElement = null
        }

        val gsonObject = JsonObject()
        gsonObject.addProperty("code", t.code)
        gsonObject.add("data", jsonElement)
        gsonObject.addProperty("msg", t.msg)
        // The TypeToken preserves the generic type for Gson. The !! throws NullPointerException if
        // fromJson yields null.
        val dataResponse: Data<PositionAndFundResp> =
                JsonUtil.fromJson<Data<PositionAndFundResp>>(gsonObject, PositionAndFundTypeToken().type)!!

        LoggerFacade.debug("partlyEncrypted response = $gsonObject")

        return dataResponse
    }

}
