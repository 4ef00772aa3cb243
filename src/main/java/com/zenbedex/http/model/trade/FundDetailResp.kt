/*
 * Models the JSON reply of a fund detail query, read by Gson from the named keys. An outer
 * envelope wraps a nested data object, which holds margin-ratio figures and a list of money
 * groups. Callers should check isStrictSuccess before reading data, because a passing base result
 * alone does not mean the nested payload arrived.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class FundDetailResp : BaseResponse() {

    /**
     * Only deserialization fills this; the private setter stops outside Kotlin code from replacing
     * it.
     */
    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * Stricter than isSuccess: false when data or its inner realData is null, as with a success
     * status and an empty data object.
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

    class RealData(
        @SerializedName("mvMonitorGroup")
        val mvMonitorGroup: MvMonitorGroup?,
        @SerializedName("moneyGroup")
        val moneyGroupList: List<MoneyGroup>?
    )

    /**
     * All four ratios arrive as strings, so comparing one against another means parsing them
     * first.
     */
    class MvMonitorGroup(
        //保证金比例
        @SerializedName("marginRatio")
        val marginRatio: String?,
        //追缴保证金比例
        @SerializedName("mrgRatioCall")
        val mrgRatioCall: String?,
        //强制平仓保证金比例
        @SerializedName("mrgRatioSell")
        val mrgRatioSell: String?,
        //保证金预警比例
        @SerializedName("mrgRatioWarn")
        val mrgRatioWarn: String?
    )

    /**
     * Each entry carries its own moneyType. The JSON key uncomeBalance lands in
     * pendingDeliveryAmount, and all amounts stay raw strings.
     */
    class MoneyGroup(
        //账户结余
        @SerializedName("accountBalance")
        val accountBalance: String?,
        //可用余额
        @SerializedName("availableAmount")
        val availableAmount: String?,
        //银行存款
        @SerializedName("bankAvailableAmount")
        val bankAvailableAmount: String?,
        //应付利息
        @SerializedName("interestPayable")
        val interestPayable: String?,
        //应收利息
        @SerializedName("interestReceived")
        val interestReceived: String?,
        //购买力
        @SerializedName("investmentPower")
        val investmentPower: String?,
        //待交收金额
        @SerializedName("uncomeBalance")
        val pendingDeliveryAmount: String?,
        //总贷款限额
        @SerializedName("loanLimit")
        val loanLimit: String?,
        //货币类型
        @SerializedName("moneyType")
        val moneyType: String?,
        //保证金总值
        @SerializedName("totalMarginValue")
        val totalMarginValue: String?
    )
}
