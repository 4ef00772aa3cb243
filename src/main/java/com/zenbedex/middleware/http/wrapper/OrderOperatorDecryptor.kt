/*
 * Converts a PartlyEncryptedResponse into Data<OrderOperatorResp>. The data field is null when
 * absent, kept when it is already JSON, and decrypted when it is a string. The result is then
 * wrapped with the response's code and msg in a new JSON envelope, which Gson parses through
 * OrderOperatorDataTypeToken.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.OrderOperatorResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class OrderOperatorDecryptor internal constructor(
  private val encryptor: RequestEncryptor,
) : Function<PartlyEncryptedResponse, Data<OrderOperatorResp>> {

  override fun apply(it: PartlyEncryptedResponse): Data<OrderOperatorResp> {

    val data = when {
      it.data == null || it.data.isJsonNull -> {
        null
      }
      // MARK: 如果是JSON类型, 则说明未加密
      it.data.isJsonObject || it.data.isJsonArray -> {
        val code = it.code
        // Unencrypted JSON carrying code 0 throws GeneralSecurityException unless response
        // validation is enabled. A null or non-zero code lets it through.
        if (code != null && code == 0 &&
              !DebugFlags.isResponseValidationEnabled()) {
          LoggerFacade.debug("partlyEncryptedResponse data invalid: ${it.data}")
          throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
        }
        it.data
      }
      // MARK: 如果是String类型, 则解密后解析
      else -> {
        // Uses the key of the encryptor that was passed in. If that key differs from the one used
        // for the request, decryption fails here.
        val decrypted = RandomKeyStore.decrypt(
          it.data.asString,
          encryptor.key
        )
        JsonUtil.parseJson(decrypted)
      }
    }

    val envelope = JsonObject()
    envelope.addProperty("code", it.code)
    // A null data adds a JSON null, so the envelope always has all three properties.
    envelope.add("data", data)
    envelope.addProperty("msg", it.msg)

    val token = OrderOperatorDataTypeToken()
    // The !! throws if Gson yields null.
    val resp = JsonUtil.fromJson<Data<OrderOperatorResp>>(envelope, token.type)!!

    LoggerFacade.debug("partlyEncrypted response = $envelope")
    return resp
  }
}
