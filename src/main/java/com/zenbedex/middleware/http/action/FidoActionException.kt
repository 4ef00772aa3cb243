package com.zenbedex.middleware.http.action

import com.ixdario.appsdk.commlib.api.FidoStatus

/**
 * FIDO认证错误
 *
 * @see FidoStatus
 */
class FidoActionException(
  val fidoStatus: FidoStatus,
  msg: String?,
) : RuntimeException(msg)
