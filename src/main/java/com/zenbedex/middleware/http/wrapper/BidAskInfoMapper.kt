/*
 * Turns a partly encrypted response into Data<BidAskInfoResp>. The data field is dropped, passed
 * through or decrypted depending on its JSON kind. It is then rebuilt with code and msg into a
 * fresh JSON object, which Gson deserializes through BidAskInfoType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.BidAskInfoResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

// 买卖盘信息解密
internal class BidAskInfoMapper(private val cryptor: RequestEncryptor) : Function<PartlyEncryptedResponse, Data<BidAskInfoResp>> {

	override fun apply(it: PartlyEncryptedResponse): Data<BidAskInfoResp> {

		// 解密 data 字段
		val dataJson: JsonElement? = it.data.let { data ->
			if (data == null || data.isJsonNull) {
				// Missing or JSON-null data becomes a null data property in the rebuilt object.
				null
			} else if (data.isJsonObject || data.isJsonArray) {
				val code = it.code
				// Plain object or array data is accepted only when code is absent or non-zero, or
				// in debug mode; for example code 0 with data {} in a release build throws
				// GeneralSecurityException.
				if (code == null || code != 0 || DebugFlags.isDebugMode()) {
					data
				} else {
					LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
					throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
				}
			} else {
				// Primitive data goes as a string through RandomKeyStore.decrypt with cryptor.key,
				// then is parsed.
				val dataClear = RandomKeyStore.decrypt(data.asString, cryptor.key)
				JsonUtil.parseJson(dataClear)

			}
		}

		// 获取解密后的实体
		val responseJson = JsonObject().apply {
			addProperty("code", it.code)
			add("data", dataJson)
			addProperty("msg", it.msg)
		}

		// The !! turns a null result from fromJson into a NullPointerException instead of
		// returning null.
		return JsonUtil.fromJson<Data<BidAskInfoResp>>(responseJson, BidAskInfoType().type)!!
		.also { LoggerFacade.debug("partlyEncrypted response = $responseJson") }

	}

}
