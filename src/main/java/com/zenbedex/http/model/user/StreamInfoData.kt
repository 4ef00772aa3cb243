/*
 * Carries first-month and monthly amounts as raw strings plus an integer prompt flag, all bound to
 * server JSON keys.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

data class StreamInfoData(
    @SerializedName("firstamount")
    var firstMonthAmount: String?, // 首月金额

    @SerializedName("amount")
    var monthlyAmount: String?, // 月金额

    @SerializedName("prompt")
    var notUploadedToSystemPrompt: Int? // 未上传系统提示
)
