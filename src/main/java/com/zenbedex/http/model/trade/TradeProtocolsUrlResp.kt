/*
 * Holds the Gson-parsed agreement document links, with one ProtocolData per language under
 * pdflinkcn, pdflinktw and pdflinkes. Each ProtocolData names up to seven documents, and each
 * document pairs a URL with a docTypeCode.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易所有协议Url 响应bean对象
 */
class TradeProtocolsUrlResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * Passes once Data exists. Any language block, or any document entry inside one, may still be
     * null.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            /** 简体中文 */
            @SerializedName("pdflinkcn") val pdflinkHans: ProtocolData?,
            /** 繁体中文 */
            @SerializedName("pdflinktw") val pdflinkHant: ProtocolData?,
            /** 英语 */
            @SerializedName("pdflinkes") val pdflinkEn: ProtocolData?)

    /**
     * 语言对应的协议集url详情bean
     */
    class ProtocolData(
            val shtiaokuan: UrlCodeData?,
            val shziliao: UrlCodeData?,
            val sztiaokuan: UrlCodeData?,
            val szziliao: UrlCodeData?,
            // 沪港通交易服务协议 SHHK_TRADE ，包含沪股通/港股通/基金/港股通/基金通三个服务
            val consent: UrlCodeData?,
            // 创新企业投资者风险声明书模板 HGT_Risk
            val innovation: UrlCodeData?,
            // 《股票期权交易细则》docTypeCode
            val derivatives: UrlCodeData?)

    /**
     * These fields, like those of ProtocolData, have no SerializedName. Gson therefore matches the
     * JSON keys by property name, and renaming a property breaks parsing.
     */
    class UrlCodeData(
            val url: String?, val docTypeCode: String?) {
    }
}
