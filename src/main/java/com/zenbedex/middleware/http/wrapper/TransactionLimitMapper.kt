/*
 * Decodes a partly encrypted transaction-limit response into TransactionLimitResp. The data field
 * is handled by its JSON kind: null stays null, plain JSON is checked against the code, and a
 * primitive value is decrypted. The result is rebuilt with code and msg and deserialized through
 * TransactionLimitType.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.TransactionLimitResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

// 交易限额解密
internal class TransactionLimitMapper(private val cryptor: RequestEncryptor) : Function<PartlyEncryptedResponse, TransactionLimitResp> {

	override fun apply(it: PartlyEncryptedResponse): TransactionLimitResp {

		// 解密 data 字段
		val dataJson: JsonElement? = it.data.let { data ->
			if (data == null || data.isJsonNull) {
				null
			} else if (data.isJsonObject || data.isJsonArray) {
				val code = it.code
				// For example code 0 with an unencrypted object outside debug mode throws, while
				// code 1 with the same object is kept as it is.
				if (code == null || code != 0 || DebugFlags.isDebugMode()) {
					data
				} else {
					LoggerFacade.debug("partlyEncryptedResponse data invalid: $data")
					throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
				}
			} else {
				// A primitive value is read as a string, decrypted with the encryptor's key, and
				// parsed back into JSON.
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

		// The !! raises a NullPointerException if Gson yields null.
		return JsonUtil.fromJson<TransactionLimitResp>(responseJson, TransactionLimitType().type)!!
		.also { LoggerFacade.debug("partlyEncrypted response = $responseJson") }

	}

}
