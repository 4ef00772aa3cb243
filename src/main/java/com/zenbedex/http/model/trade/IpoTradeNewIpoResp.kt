/*
 * Models a reply holding the result of an IPO application, decoded by Gson into the envelope where
 * data wraps realData plus uin and funcID. realData reports amounts, fee, deposit, interest and
 * loan figures, a reference number, a time and a disclaimer text, all as unparsed strings.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IpoTradeNewIpoResp : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * A reply counts as usable only when the base check passes and realData is present; a missing
     * data wrapper also yields false.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data?.realData != null
    }

    class Data(
        @SerializedName("data")
        val realData: RealData?,
        @SerializedName("uin")
        val uin: String?,
        @SerializedName("funcID")
        val funcId: String?
    )

    /**
     * isTrade arrives as a string, not a boolean, so callers compare its text.
     */
    class RealData(
        //申请金额
        @SerializedName("applyAmount")
        val applyAmount: String?,
        //申请费用
        @SerializedName("applyFee")
        val applyFee: String?,
        //按金金额
        @SerializedName("depositAmount")
        val depositAmount: String?,
        //认购利息
        @SerializedName("interestAmount")
        val interestAmount: String?,
        //认购利率
        @SerializedName("interestRate")
        val interestRate: String?,
        //是否可交易
        @SerializedName("isTrade")
        val isTrade: String?,
        //孖展贷款额
        @SerializedName("loanAmount")
        val loanAmount: String?,
        //货币类型
        @SerializedName("moneyType")
        val moneyType: String?,
        //申请股数
        @SerializedName("quantityApply")
        val quantityApply: String?,
        //提交单号
        @SerializedName("refNum")
        val refNum: String?,
        //证券代码
        @SerializedName("stockCode")
        val stockCode: String?,
        //提交时间
        @SerializedName("time")
        val time: String?,
        //总申请金额
        @SerializedName("totalAmount")
        val totalAmount: String?,
        //免责声明内容
        @SerializedName("disclaimGem")
        val disclaimGem: String?
    )
}
