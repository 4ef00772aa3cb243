/*
 * Holds a user profile response decoded by Gson, where each @SerializedName fixes the JSON key a
 * property reads from, so properties can be renamed without changing the wire format. The text
 * fields and the avatar timestamp are nullable, while the status, level and login type fields are
 * declared as non-null Int.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

data class UserProfileResp(

        @SerializedName("nickname")
        var nickname: String?,
        @SerializedName("avatar")
        var avatarUrl: String?,
        @SerializedName("mobile")
        var mobile: String?,
        @SerializedName("email")
        var email: String?,
        @SerializedName("avatartimestamp")
        var avatarTimeStamp: Int?,

        @SerializedName("accountstatus")
        var accountStatus: Int,
        @SerializedName("hklev")
        var hkStockLev: Int,
        @SerializedName("stream")
        var streamInfoData: StreamInfoData?,
        @SerializedName("alev")
        var aStockLev: Int,
        @SerializedName("nsqreportstatus")
        var nsqReportStatus: Int,
        @SerializedName("biostatus")
        var bioStatus: Int,
        @SerializedName("bioreset")
        var bioReset: Int,
        @SerializedName("logintype")
        var loginType: Int

)
