package com.zenbedex.http.model.user

/**
 * Answer to a device registration: the server echoes what it stored. Only logged.
 */
data class RegisterDeviceResp(
    val uin: String?,
    val deviceToken: String?,
    val action: Int?
)
