package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

class IpoTradeNewIpoReq : TradeQueryBaseDataReq() {

    /**
     * Stays null until set; Gson omits null fields by default, so an unset payload sends no "data"
     * key.
     */
    @SerializedName("data")
    var data: RealIpoTradeNewIpoReq? = null

    /**
     * The two account ids are plain parameters handed to TradeQueryBaseReq. subscribeType and
     * applyAmount travel as "type" and "totalAmount".
     */
    class RealIpoTradeNewIpoReq(
        ebcAccountId: String,
        securitiesAcctId: String,
        //市场
        @SerializedName("marketCode")
        val marketCode: String,
        //证券代码
        @SerializedName("stockCode")
        val stockCode: String,
        //购买股数
        @SerializedName("quantityApply")
        val quantityApply: String,
        //认购途径
        @SerializedName("actionIn")
        val actionIn: String,
        //孖展类型
        @SerializedName("type")
        val subscribeType: String,
        //认购金额
        @SerializedName("totalAmount")
        val applyAmount: String,
        //认购利率
        @SerializedName("depositRate")
        val depositRate: String,
        //通知编号
        @SerializedName("notifyNo")
        val notifyNo: String,
        //邮箱地址
        @SerializedName("email")
        val email: String,
        //孖展金额
        @SerializedName("loanAmount")
        val loanAmount: String,
    ) : TradeQueryBaseReq(ebcAccountId, securitiesAcctId)
}
