/*
 * Decodes a partly encrypted fund-detail reply into a FundDetailResp. The shape of the data field
 * picks the path: missing or JSON null leaves no data, a JSON primitive is treated as ciphertext,
 * and an object or array is plain. Decryption uses the key of the RequestEncryptor given at
 * construction.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.FundDetailResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * 解析部分加密的响应
 */
internal class FundDetailDecoder(private val cryptor: RequestEncryptor) : Function<PartlyEncryptedResponse, FundDetailResp> {

    /**
     * Rebuilds a {code, data, msg} object and parses it as FundDetailResp. String data goes
     * through RandomKeyStore.decrypt with the cryptor key and is parsed as JSON. JSON null becomes
     * absent data.
     */
    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): FundDetailResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        if (data == null || data.isJsonNull) {
            data = null
        } else if (!data.isJsonObject && !data.isJsonArray) {
            // asString accepts any JSON primitive, so a number or boolean would also reach decrypt
            // as text.
            val responseData = data.asString
            // An exception from decrypt or parseJson leaves apply, and under an RxJava map it ends
            // the stream with that error.
            data = JsonUtil.parseJson(RandomKeyStore.decrypt(responseData, cryptor.key))
        } else {
            val code = partlyEncryptedResponse.code
            // Plain data is refused only when code is 0 and the build is not debuggable. For
            // example, code 0 with {"a":1} in a release build throws GeneralSecurityException,
            // while code 5 or a null code with the same data goes on unchanged.
            if (code != null && code == 0 && !DebugFlags.isDebuggable) {
                LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
            }
        }
        val responseObject = JsonObject()
        responseObject.addProperty("code", partlyEncryptedResponse.code)
        responseObject.add("data", data)
        responseObject.addProperty("msg", partlyEncryptedResponse.msg)
        // FundDetailType supplies the Gson type; !! turns a null parse result into a
        // NullPointerException.
        val fundDetailResp = JsonUtil.fromJson<FundDetailResp>(responseObject, FundDetailType().type)!!
        LoggerFacade.debug("partlyEncrypted response = $responseObject")
        return fundDetailResp
    }
}
