/*
 * Does for margin stock info what MarginScaleDecryptMapper does for margin scale. It decrypts a
 * string data field with the encryptor's key and rejects an unencrypted object or array on a
 * successful release-build response. It then rebuilds code, data and msg into JSON and parses that
 * as Data of MarginStockInfoResp through MarginStockInfoType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.MarginStockInfoResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class MarginStockDecryptMapper(
    val crypto: RequestEncryptor
) : Function<PartlyEncryptedResponse, Data<MarginStockInfoResp>> {
    override fun apply(it: PartlyEncryptedResponse): Data<MarginStockInfoResp> {
        val data: JsonElement? = it.data
        val decryptedData =
            if (data == null || data.isJsonNull) {
                null
            } else if (data.isJsonObject || data.isJsonArray) {
                // 正式环境下成功响应的 data 必须是加密字符串
                if (it.code == 0 && !DebugFlags.isDebug()) {
                    val msg = "partlyEncryptedResponse data invalid: " + data
                    LoggerFacade.debug(msg)
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                } else {
                    data
                }
            } else {
                val dataStr = data.asString
                val dataText = RandomKeyStore.decrypt(dataStr, crypto.key)
                // The decrypted text is parsed back into a JSON tree so it is nested as structured
                // data, not as a string.
                JsonUtil.parseJson(dataText)
            }

        val responseJson = JsonObject().apply {
            addProperty("code", it.code)
            add("data", decryptedData)
            addProperty("msg", it.msg)
        }

        val marginStockInfoResp =
            JsonUtil.fromJson<Data<MarginStockInfoResp>>(responseJson, MarginStockInfoType().type)!!

        // Logs the rebuilt JSON, including the decrypted data, at debug level after parsing has
        // succeeded.
        LoggerFacade.debug("partlyEncrypted response = $responseJson")

        return marginStockInfoResp
    }
}
