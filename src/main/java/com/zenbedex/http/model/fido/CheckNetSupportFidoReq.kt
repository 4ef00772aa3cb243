/*
 * Wraps a CheckNetSupportFidoContext so Gson nests it under the JSON key context.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class CheckNetSupportFidoReq(
    @SerializedName("context")
    val checkNetSupportFidoContext: CheckNetSupportFidoContext
)
