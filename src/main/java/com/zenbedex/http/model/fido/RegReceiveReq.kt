/*
 * Gson request model wrapping a RegOrAuthReceiveContext under the JSON key context.
 */
package com.zenbedex.http.model.fido

import com.google.gson.annotations.SerializedName

data class RegReceiveReq(
    @SerializedName("context") val regReceiveContext: RegOrAuthReceiveContext
)
