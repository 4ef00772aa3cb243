/*
 * Turns a partly encrypted response into an OrderTodayResp inside an RxJava map. String data is
 * decrypted with the encryptor's key and parsed. Plaintext JSON data is rejected on success unless
 * the test entrance is shown. Code, data and msg are then rebuilt into a JsonObject and
 * deserialized.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderTodayResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

/**
 * 针对partialEncrypted接口返回体中，出现明文data非Json的情况。
 * 当出现data非Json，尝试使用cryptor的密钥做解密，并将解密内容作为结果返回。
 */
internal class OrderTodayDecryptMapper(private val cryptor: RequestEncryptor) :
    Function<PartlyEncryptedResponse, OrderTodayResp> {

    override fun apply(it: PartlyEncryptedResponse): OrderTodayResp {

        val data = it.data?.takeIf { e ->
            !e.isJsonNull
        }?.let { element ->

            if(element.isJsonObject || element.isJsonArray){

                //返回成功但data为明文Json，视为无效数据（测试入口开启时除外）
                val code = it.code
                // Example: code 0 with an object as data throws, while code 5 with the same object
                // keeps it as data.
                if(code != null && code == 0 && !DebugFlags.isShowTestEntrance()){

                    LoggerFacade.debug("partlyEncryptedResponse data invalid: $element")
                    throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
                }else {
                    element
                }
            }else {
                JsonUtil.parseJson(RandomKeyStore.decrypt(element.asString, cryptor.key))
            }
        }

        val pxy = JsonObject().apply {
            addProperty("code", it.code)
            // Null or JsonNull data arrives here as null, which JsonObject.add stores as JsonNull.
            add("data", data)
            addProperty("msg", it.msg)
        }

        // The !! throws NullPointerException if fromJson returns null.
        return JsonUtil.fromJson<OrderTodayResp>(pxy, OrderTodayRespToken().type)!!
            .also {
            LoggerFacade.debug("partlyEncrypted response = $pxy")
        }
    }
}
