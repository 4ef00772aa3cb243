/*
 * Request body that sends a device id under the "deviceid" key.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

class ReportDisclaimerReq(
    @SerializedName("deviceid")
    val deviceid:String
)
