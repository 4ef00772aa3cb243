/*
 * Holds the Gson-parsed reply to the account holder information query. The outer Data carries
 * funcID and uin beside a BcanInfoData payload, which holds the client type, consent flag, review
 * status and a BCANCID list of holder identity entries. It uses the same JSON keys as
 * TradeProtocolUpdateBcanInfoReq, but every field here is nullable while the request's fields are
 * not. Values read here therefore need null handling before they are reused in an update.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易协议开户人信息查询 响应bean对象
 */
class TradeProtocolBcanInfoResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * Only isSuccess and the outer Data are checked. The inner BcanInfoData, the BCANCID list and
     * each field in it may still be null, so readers must null-check every level.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            @SerializedName("data") val data: BcanInfoData?,
            @SerializedName("funcID") val funcId: String?,
            @SerializedName("uin") val uin: String?)

    /**
     * 开户人信息数据bean
     */
    class BcanInfoData(
            @SerializedName("BCANCID") val bcanCidList: List<BcanCidItemInfo>?,
            // 01-内地开户 02-香港开户 03-开户人为法团
            @SerializedName("clnType") val clnType: String?,
            // 同意状态 空-未同意 1-已同意
            @SerializedName("consentInd") val consentInd: String?,
            // 更新状态 0待审核（所有修改都算） 1通过
            @SerializedName("status") val status: String?,
            // 01-内地客户 02-香港客户
            @SerializedName("typeIdentDoc") val typeIdentDoc: String?)

    /**
     * One entry of the BCANCID array. Personal name fields and legal entity fields sit side by
     * side, and nothing here requires either group to be filled, so any of them may be null.
     */
    class BcanCidItemInfo(
            // 开户人中间名
            @SerializedName("firstMiddleName") val firstMiddleName: String?,
            // 发行id的国家数字代码（如：156）
            @SerializedName("idIssueCountryNumericCode") val idIssueCountryNumericCode: String?,
            // 法团证件号
            @SerializedName("idNo") val idNo: String?,
            /** JuridicalTypeEnum 法团证件类型 1：营业执照 2：商业登记
             *            3：基金注册证明书 4：法团注册证明书 5：成立法团证明书 6：注册所有者或者授权股东签名*/
            @SerializedName("idType") val idType: String?,
            // 开户人姓
            @SerializedName("lastName") val lastName: String?,
            // 开户人法团名
            @SerializedName("legalEntityName") val legalEntityName: String?,
            // 开户人法团名（本地）
            @SerializedName("localeLegalEntityName") val localeLegalEntityName: String?,
            // 本地名字
            @SerializedName("localeName") val localeName: String?) {
    }
}
