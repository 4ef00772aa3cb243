/*
 * Holds the oid string returned for an upload; nullable and reassignable.
 */
package com.zenbedex.http.model.misc

import com.google.gson.annotations.SerializedName

class UploadFileResp(
    @SerializedName("oid")
    var oid: String?,
)
