package com.zenbedex.http.model.trade

/**
 * 请求提交, 1、新股申购  2、打新预校验
 */
class BidAskInfoReq @JvmOverloads constructor(
        ebcAccountId: String, securitiesAcctId: String,
        /**
         * 交易所代码：00-深圳  01-上海  02-香港
         */
        val marketCode: String?,
        /**
         * 股票代码
         */
        val stockCode: String?,
        /**
         * 申购类型：1-新股申购  2-新股配售  接口会根据上面的证券交易代码自动判断。
         */
        val orderProp: String?,
        /**
         * 0-普通交易  1-WAP交易
         */
        val sessionType: String?,
        /**
         * 委托股票价格，港股才需要设置，即申购的中央结算编码 615
         * 如需要设置申购冻结金额 600000（单位为元）
         */
        val orderPrice: String? = null,
        /**
         * 申购股票数量(可申购股票数量，接口会根据券商util限制判断)
         */
        val orderVol: String? = null,
        /**
         * 是否超额申购（0-普通 1-超额） 默认为0 接口会根据上面的申购数量自动判断。
         */
        val bidAsk: Int? = null,
        /**
         * 币种类别：01-人民币  02-港币  03-美元
         */
        val moneyType: String? = null)
    : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
