package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * 交易协议状态更新 请求bean对象
 */
class TradeProtocolUpdateInfoReq(
        ebcAccountId: String, securitiesAcctId: String,
        /**
         * 不同协议的类型编码（1=沪股通  2=深股通 3=港股通 4=科創板人民幣合資格投資者條款及條件 5=《沪港通期权协议》6=《深港通期权协议》 7=《恒生ESG指数期权协议》）(9=AIM服务协议)
         */
        @SerializedName("docTypeCode") val protocolTypeCode: String)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
