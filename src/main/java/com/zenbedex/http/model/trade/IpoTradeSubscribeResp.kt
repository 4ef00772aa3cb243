/*
 * Models a reply describing one IPO offering: dates, prices, offer sizes, margin limits, client
 * records and two nested tables. Gson fills data, realData and every nested list from the named
 * JSON keys. Nothing is computed here, and all values, dates and amounts included, remain strings.
 * isStrictSuccess gates access to realData.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class IpoTradeSubscribeResp : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * Requires realData, so a reply whose data object exists but is empty counts as a failure.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data?.realData != null
    }

    /**
     * This wrapper maps only the inner data key, so Gson drops any other keys at this level.
     */
    class Data(
        @SerializedName("data")
        val realData: RealData?
    )

    /**
     * interests and number are lists of lists, so the JSON must nest arrays two deep. Any of these
     * lists can be null and must be checked before indexing.
     */
    class RealData(
        //甲乙组配售日期
        @SerializedName("allotmentDate")
        val allotmentDate: String?,
        @SerializedName("applyStatus")
        val applyStatus: String?,
        @SerializedName("buttonShow")
        val buttonShow: String?,
        @SerializedName("clientInfos")
        val clientInfos: List<ClientInfo>?,
        //退款日
        @SerializedName("depositDate")
        val depositDate: String?,
        //按金率
        @SerializedName("depositRate")
        val depositRate: String?,
        //距离截止日期时间
        @SerializedName("diffDate")
        val diffDate: String?,
        //可动用保证金
        @SerializedName("enableBalance")
        val enableBalance: String?,
        //截止申请日期时间
        @SerializedName("endDate")
        val endDate: String?,
        //最终定价
        @SerializedName("finalPrice")
        val finalPrice: String?,
        //全球发售股数
        @SerializedName("globalOfferQty")
        val globalOfferQty: String?,
        //香港公开发售股数
        @SerializedName("hkOfferQty")
        val hkOfferQty: String?,
        @SerializedName("interests")
        val interests: List<List<Interest>>?,
        //孖展类型
        @SerializedName("ipoType")
        val ipoType: String?,
        //上市时间
        @SerializedName("issueDate")
        val issueDate: String?,
        //发行价
        @SerializedName("issuePrice")
        val issuePrice: String?,
        //未知字段!!!!!!!
        @SerializedName("loanDays")
        val loanDays: String?,
        //市场
        @SerializedName("marketCode")
        val marketCode: String?,
        //申请孖展金额上限
        @SerializedName("maxAmountSF")
        val maxAmountSF: String?,
        //申请孖展金额下限
        @SerializedName("minAmountSF")
        val minAmountSF: String?,
        //货币类型
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("number")
        val number: List<List<Number>>?,
        @SerializedName("ready")
        val ready: String?,
        //证券代码
        @SerializedName("stockCode")
        val stockCode: String?,
        //证券名字
        @SerializedName("stockName")
        val stockName: String?
    )

    /**
     * staffInd and connectedParty are kept as raw strings, so any flag test is a text comparison.
     */
    class ClientInfo(
        @SerializedName("accId")
        val accId: String?,
        //分行
        @SerializedName("branch")
        val branch: String?,
        //连绕方
        @SerializedName("connectedParty")
        val connectedParty: String?,
        @SerializedName("custId")
        val custId: String?,
        //邮箱地址
        @SerializedName("email")
        val email: String?,
        @SerializedName("investAccNo")
        val investAccNo: String?,
        //姓名
        @SerializedName("name")
        val name: String?,
        //通知编号
        @SerializedName("notifyNo")
        val notifyNo: String?,
        //市场代码
        @SerializedName("segmentCode")
        val segmentCode: String?,
        //HKEX职员标志
        @SerializedName("staffInd")
        val staffInd: String?
    )

    /**
     * One row with a fromAmount to toAmount band and its rate and amount. The bounds are strings,
     * so a range lookup must parse them first.
     */
    class Interest(
        @SerializedName("fromAmount")
        val fromAmount: String?,
        @SerializedName("interestAmount")
        val interestAmount: String?,
        @SerializedName("interestRate")
        val interestRate: String?,
        @SerializedName("toAmount")
        val toAmount: String?
    )

    /**
     * Pairs an application amount with a share volume. This name shadows kotlin.Number inside the
     * response, so code here that refers to the numeric supertype must qualify it.
     */
    class Number(
        //申请金额
        @SerializedName("applyAmount")
        val applyAmount: String?,
        //申请数量
        @SerializedName("applyVol")
        val applyVol: String?
    )
}
