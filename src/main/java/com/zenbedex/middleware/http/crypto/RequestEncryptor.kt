/*
 * Serializes a request object to JSON and wraps it in a PartlyEncryptedRequest. The JSON is
 * encrypted with this instance's key unless the plain-request debug flag is set.
 */
package com.zenbedex.middleware.http.crypto

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.base.debug.DebugFlags
import com.zenbedex.base.util.JsonUtil
import com.zenbedex.http.model.partlyencrypted.PartlyEncryptedRequest
import java.security.GeneralSecurityException

class RequestEncryptor private constructor(val key: String) {

  companion object {

    /**
     * The default key comes from RandomKeyStore. The response decryptors read encryptor.key, so
     * the same instance should be handed to them.
     */
    fun create(key: String = RandomKeyStore.getTradeRandomKey()): RequestEncryptor {
      return RequestEncryptor(
        key = key
      )
    }
  }

  @Throws(GeneralSecurityException::class)
  fun encrypt(data: Any): PartlyEncryptedRequest {

    val json = JsonUtil.toJson(data)
    LoggerFacade.debug("partlyEncrypted request: json = " + json)

    return if (DebugFlags.isPlainRequest()) {
      PartlyEncryptedRequest(json)
    } else {
      return PartlyEncryptedRequest(
        RandomKeyStore.encrypt(json, key)
      )
    }
  }
}
