/*
 * Decodes the partly encrypted reply of an IPO subscribe request into an IpoTradeSubscribeResp,
 * following the same steps as the fund-detail decoder. A missing or JSON-null data field yields no
 * data, a JSON primitive is decrypted with the RequestEncryptor's key, and an object or array is
 * kept as plain data.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.IpoTradeSubscribeResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * <p>Description : 新股申购</p>
 */
internal class IpoSubscribeDecoder(private val cryptor: RequestEncryptor) : Function<PartlyEncryptedResponse, IpoTradeSubscribeResp> {

    /**
     * Rebuilds a {code, data, msg} object and parses it as IpoTradeSubscribeResp. String data goes
     * through RandomKeyStore.decrypt with the cryptor key and is parsed as JSON. JSON null becomes
     * absent data.
     */
    override fun apply(partlyEncryptedResponse: PartlyEncryptedResponse): IpoTradeSubscribeResp {
        var data: JsonElement? = partlyEncryptedResponse.data
        if (data == null || data.isJsonNull) {
            data = null
        } else if (!data.isJsonObject && !data.isJsonArray) {
            val responseData = data.asString
            // Any exception from decrypt or parseJson propagates out of apply and becomes the
            // error of the mapped Single.
            data = JsonUtil.parseJson(RandomKeyStore.decrypt(responseData, cryptor.key))
        } else {
            val code = partlyEncryptedResponse.code
            // Plain object or array data on a code-0 reply is refused unless
            // DebugFlags.isDebuggable. A null code or any other code keeps the data. For example,
            // code 0 with [] in a release build throws GeneralSecurityException.
            if (code != null && code == 0 && !DebugFlags.isDebuggable) {
                LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
                throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
            }
        }
        val responseObject = JsonObject()
        responseObject.addProperty("code", partlyEncryptedResponse.code)
        responseObject.add("data", data)
        responseObject.addProperty("msg", partlyEncryptedResponse.msg)
        // IpoTradeSubscribeRespType supplies the Gson type; !! turns a null parse result into a
        // NullPointerException.
        val ipoTradeSubscribeResp = JsonUtil.fromJson<IpoTradeSubscribeResp>(responseObject, IpoTradeSubscribeRespType().type)!!
        LoggerFacade.debug("partlyEncrypted response = $responseObject")
        return ipoTradeSubscribeResp
    }
}
