/*
 * Converts a PartlyEncryptedResponse into a PositionSummaryResp. The data field is null when
 * absent, kept when it is already JSON, and decrypted with encryptor.key when it is a string.
 * Unlike the Data-based decryptors, the rebuilt code, data and msg envelope is parsed directly as
 * PositionSummaryResp, so that type must map those three fields.
 */
package com.zenbedex.middleware.http.wrapper

import com.google.gson.JsonObject
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedResponse
import com.zenbedex.http.model.trade.PositionSummaryResp
import com.zenbedex.middleware.http.crypto.RandomKeyStore
import com.zenbedex.middleware.http.crypto.RequestEncryptor
import cn.belnorex.logger.LoggerFacade
import io.reactivex.functions.Function
import java.security.GeneralSecurityException

internal class PositionSummaryDecryptor internal constructor(
  private val encryptor: RequestEncryptor,
) : Function<PartlyEncryptedResponse, PositionSummaryResp> {

  override fun apply(it: PartlyEncryptedResponse): PositionSummaryResp {

    val data = when {
      it.data == null || it.data.isJsonNull -> {
        null
      }
      // MARK: 如果是JSON类型, 则说明未加密
      it.data.isJsonObject || it.data.isJsonArray -> {
        val code = it.code
        // Throws only when the code is exactly 0 and response validation is disabled. A null or
        // non-zero code passes the JSON through.
        if (code != null && code == 0 &&
              !DebugFlags.isResponseValidationEnabled()) {
          LoggerFacade.debug("partlyEncryptedResponse data invalid: ${it.data}")
          throw GeneralSecurityException("PartlyEncryptedResponse data invalid")
        }
        it.data
      }

      // MARK: 如果是String类型, 则解密后解析
      else -> {
        // Decryption and parse errors propagate out of apply.
        val decrypted = RandomKeyStore.decrypt(
          it.data.asString,
          encryptor.key,
        )
        JsonUtil.parseJson(decrypted)
      }
    }

    val envelope = JsonObject()
    envelope.addProperty("code", it.code)
    envelope.add("data", data)
    envelope.addProperty("msg", it.msg)

    val token = PositionSummaryRespToken()
    // The !! throws if Gson returns null.
    val resp = JsonUtil.fromJson<PositionSummaryResp>(envelope, token.type)!!

    LoggerFacade.debug("partlyEncrypted response = $envelope")
    return resp
  }
}
