/*
 * Holds the Gson-parsed reply to the trading agreement query. The ClnAccDoc array is mapped to a
 * list of ProtocolItemInfo entries, and each entry gives one agreement's type code, name and
 * signed flag.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

/**
 * 交易开通协议信息 响应bean对象
 */
class TradeProtocolInfoResp : BaseResponse() {

    /** 响应数据对象 */
    @SerializedName("data") private var data: Data? = null


    fun getData(): Data? {
        return data
    }

    /**
     * Only the outer Data is required, so InfoData or its list may still be null. An empty
     * agreement list also passes.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess && data != null
    }

    /**
     * 响应数据bean
     */
    class Data(
            @SerializedName("data") val data: InfoData?,
            @SerializedName("funcID") val funcId: String?,
            @SerializedName("uin") val uin: String?)

    /**
     * 协议信息数据bean
     */
    class InfoData(
            @SerializedName("ClnAccDoc") val proDataList: List<ProtocolItemInfo>?) {
    }

    /**
     * 具体一份协议的协议信息
     */
    class ProtocolItemInfo(
            // 不同协议的类型编码（1=沪股通  2=深股通 3=港股通 4=科創板人民幣合資格投資者條款及條件 5=《沪港通期权协议》6=《深港通期权协议》 7=《恒生ESG指数期权协议》）(9=AIM服务协议)
            @SerializedName("docTypeCode") val proTypeCode: String?,
            // 不同协议的类型名称
            @SerializedName("docTypeName") val proTypeName: String?,
            // 是否已签署协议（N=未同意 Y=已同意）
            @SerializedName("received") val proStatus: String?) {
    }
}
