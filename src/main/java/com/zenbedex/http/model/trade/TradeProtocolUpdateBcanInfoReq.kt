/*
 * Carries the account holder update request. The base class turns the two account strings into
 * numeric clientid and acctid, and Gson writes the other fields under their SerializedName keys.
 * consentInd is the only mutable field, so a built request can still have its consent flag changed
 * afterwards.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * 交易协议开户人信息更新 请求bean对象
 */
class TradeProtocolUpdateBcanInfoReq(
        ebcAccountId: String, securitiesAcctId: String,
        @SerializedName("BCANCID") val bcanCidList: List<BcanCidItemInfo>,
        // 01-内地开户 02-香港开户 03-开户人为法团
        @SerializedName("clnType") val clnType: String,
        consentInd: String,
        // 更新状态 0待审核（所有修改都算） 1通过
        @SerializedName("status") val status: String,
        // 01-内地客户 02-香港客户
        @SerializedName("typeIdentDoc") val typeIdentDoc: String)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId) {

    // 同意状态 空-未同意 1-已同意
    @SerializedName("consentInd")
    var consentInd = consentInd

    /**
     * Uses the same JSON keys as the response's BcanCidItemInfo, but every field is non-null. A
     * null taken from a fetched entry must be replaced before one of these can be built.
     */
    class BcanCidItemInfo(
            // 开户人中间名
            @SerializedName("firstMiddleName") val firstMiddleName: String,
            // 发行id的国家数字代码（如：156）
            @SerializedName("idIssueCountryNumericCode") val idIssueCountryNumericCode: String,
            // 法团证件号
            @SerializedName("idNo") val idNo: String,
            /** JuridicalTypeEnum 法团证件类型 1：营业执照 2：商业登记
             *            3：基金注册证明书 4：法团注册证明书 5：成立法团证明书 6：注册所有者或者授权股东签名*/
            @SerializedName("idType") val idType: String,
            // 开户人姓
            @SerializedName("lastName") val lastName: String,
            // 开户人法团名
            @SerializedName("legalEntityName") val legalEntityName: String,
            // 开户人法团名（本地）
            @SerializedName("localeLegalEntityName") val localeLegalEntityName: String,
            // 本地名字
            @SerializedName("localeName") val localeName: String) {
    }
}
