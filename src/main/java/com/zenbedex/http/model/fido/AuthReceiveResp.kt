/*
 * Gson target for an auth-receive reply. All three fields are nullable, so callers must handle
 * keys missing from the JSON.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

class AuthReceiveResp(
    @SerializedName("description")
    val description: String?,
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("uafRequest")
    val uafRequest: String?
)
