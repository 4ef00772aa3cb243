/*
 * Converts a PartlyEncryptedResponse into Data<OrderOperatorResp>. The data field is kept as JSON
 * when it is already an object or array, decrypted and parsed when it is a string, and left null
 * when absent. It is then rebuilt into a code, data and msg envelope and parsed with Gson.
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

internal class OperatorDataDecryptor internal constructor(
  private val encryptor: RequestEncryptor,
) : Function<PartlyEncryptedResponse, Data<OrderOperatorResp>> {

  override fun apply(it: PartlyEncryptedResponse): Data<OrderOperatorResp> {

    val data = when {
      it.data == null || it.data.isJsonNull -> {
        null
      }
      it.data.isJsonObject || it.data.isJsonArray -> {
        val code = it.code
        // Plain JSON with code 0 is rejected with GeneralSecurityException unless response
        // validation is enabled. A null or non-zero code lets the JSON through.
        if (code != null && code == 0 &&
              !DebugFlags.isResponseValidationEnabled()) {
          LoggerFacade.debug("partlyEncryptedResponse data invalid: ${it.data}")
          throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
        }
        it.data
      }
      else -> {
        // Any other JSON primitive is read as a string and decrypted with encryptor.key. A wrong
        // key or bad ciphertext fails inside RandomKeyStore.
        val decrypted = RandomKeyStore.decrypt(
          it.data.asString,
          encryptor.key
        )
        JsonUtil.parseJson(decrypted)
      }
    }

    val envelope = JsonObject()
    envelope.addProperty("code", it.code)
    envelope.add("data", data)
    envelope.addProperty("msg", it.msg)

    val token = OperatorDataTypeToken()
    // The !! throws if Gson returns null for the envelope.
    val resp = JsonUtil.fromJson<Data<OrderOperatorResp>>(envelope, token.type)!!

    LoggerFacade.debug("partlyEncrypted response = $envelope")
    return resp
  }
}
