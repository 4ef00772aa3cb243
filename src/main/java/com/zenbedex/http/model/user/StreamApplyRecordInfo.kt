/*
 * Holds one application record as parsed from JSON, with each property bound through its
 * SerializedName key to the server's field name.
 */
package com.zenbedex.http.model.user

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a record that lacks any key still parses; amounts and dates stay
 * as raw strings.
 */
data class StreamApplyRecordInfo(
    @SerializedName("source")
    var recordSource: Int?, // 记录来源

    @SerializedName("servicename")
    val serviceName: String?, // 服务名称

    @SerializedName("settleacct")
    val paymentAccount: String?, // 支付账号

    @SerializedName("paymentcycle")
    val paymentCycle: String?, // 支付周期

    @SerializedName("payamount")
    val paymentAmount: String?, // 交易金额

    @SerializedName("status")
    val recordStatus: Int?, // 记录状态

    @SerializedName("firstdate")
    val submitDate: String?, // 提交时间

    @SerializedName("startdate")
    val effectiveDate: String?, // 生效时间

    @SerializedName("enddate")
    val expirationDate: String?, // 到期时间

    @SerializedName("paydate")
    val payDate: String?, // 支付时间
)
