/*
 * Decodes a partly encrypted order-operation response into Data<OrderOperatorResp>. The data field
 * is resolved first, as null, passed-through JSON or a decrypted string. Then code, data and msg
 * go into a fresh JSON object that Gson binds with the OrderOperatorDataType token.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderOperatorResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class OrderOperatorDataDecoder(private val crypto: RequestEncryptor) : Function<PartlyEncryptedResponse, Data<OrderOperatorResp>> {
    override fun apply(it: PartlyEncryptedResponse): Data<OrderOperatorResp> {
        var data = it.data
        val innerData = if (data?.isJsonNull != false) null
        else if (data.isJsonObject || data.isJsonArray)
            // Example: code 0 with the strict flag off and object data throws
            // GeneralSecurityException, while code 5 with the same data keeps it unchanged.
            it.code.takeIf { done -> done == 0 && !DebugFlags.strictDataCheckRequired }?.run {
                LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
            } ?: data
        else JsonUtil.parseJson(RandomKeyStore.decrypt(data.asString, crypto.key))
        val json = JsonObject().apply {
            addProperty("code", it.code)
            // Gson's add stores a null innerData as JSON null, so the data key is always present.
            add("data", innerData)
            addProperty("msg", it.msg)
        }
        return JsonUtil.fromJson<Data<OrderOperatorResp>>(json, OrderOperatorDataType().type)!!
                .also { LoggerFacade.debug("partlyEncrypted response = $json") }
    }
}
