package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName

/**
 * @desc 持仓-资金相关接口数据返回
 */
data class PositionAndFundResp(
    @SerializedName("data")
    val data: PositionAndFund?
) : TradeBaseResp() {

    /**
     * 持仓与资金相关数据
     * @property totalGroup 总资产组
     * @property moneyGroup 资金组
     * @property mvMonitorGroup 融资信息组
     * @property marketPositionGroup 按市场分类的持仓组
     */
    data class PositionAndFund(
        @SerializedName("totalGroup")
        val totalGroup: List<TotalGroup>?,
        @SerializedName("moneyGroup")
        val moneyGroup: List<MoneyGroup>?,
        @SerializedName("mvMonitorGroup")
        val mvMonitorGroup: MvMonitorGroup?,
        @SerializedName("marketPositionGroup")
        val marketPositionGroup: List<MarketPosition>?,
        // 港股通 港+外 持仓以及资金
        @SerializedName("foreignStock")
        val foreignStock: MarketPosition?,
        // 今日盈亏组合
        @SerializedName("todayProfitAndLossGroup")
        val todayProfitAndLossGroup: List<TotalProfitAndLoss>?,
        // 持仓暂停流标识
        @SerializedName("positionSuspendFlag")
        val positionSuspendFlag: String?,
        // 今日盈亏标识
        @SerializedName("todayProfitAndLossFlag")
        val todayProfitAndLossFlag: String?,
    )

    /**
     * 总资产组
     * @property moneyType 币种
     * @property totalMarketValue 总市值
     * @property totalProfit 持仓盈亏
     * @property totalProfitRatio 持仓盈亏率
     * @property totalavBuyPrices 总买入金额
     */
    data class TotalGroup(
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("totalMarketValue")
        val totalMarketValue: String?,
        @SerializedName("totalProfit")
        val totalProfit: String?,
        @SerializedName("totalProfitRatio")
        val totalProfitRatio: String?,
        @SerializedName("totalavBuyPrices")
        val totalavBuyPrices: String?,
    )

    /**
     * 资金组
     * @property moneyType 币种
     * @property availableAmount 可用金额
     * @property bankAvailableAmount 银证可转入可转出金额
     * @property investmentPower 购买力
     * @property totalMarginValue 融资额
     * @property loanLimit 融资额度
     * @property accountBalance 账户余额
     * @property interestPayable 应付利息
     * @property interestReceived 应收利息
     * @property netBalance 净余额
     * @property enableBalance 可取现
     */
    data class MoneyGroup(
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("bankAvailableAmount")
        val bankAvailableAmount: String?,
        @SerializedName("investmentPower")
        val investmentPower: String?,
        @SerializedName("totalMarginValue")
        val totalMarginValue: String?,
        @SerializedName("loanLimit")
        val loanLimit: String?,
        @SerializedName("accountBalance")
        val accountBalance: String?,
        @SerializedName("interestPayable")
        val interestPayable: String?,
        @SerializedName("interestReceived")
        val interestReceived: String?,
        @SerializedName("netBalance")
        val netBalance: String?,
        @SerializedName("availableAmount")
        val availableAmount: String?,
        @SerializedName("enableBalance")
        val enableBalance: String?
    )

    /**
     * 融资信息组
     * @property marginRatio 维持担保比例
     * @property mrgRatioWarn 预警线
     * @property mrgRatioCall 追缴线
     * @property mrgRatioSell 平仓线
     */
    data class MvMonitorGroup(
        @SerializedName("marginRatio")
        val marginRatio: String?,
        @SerializedName("mrgRatioWarn")
        val mrgRatioWarn: String?,
        @SerializedName("mrgRatioCall")
        val mrgRatioCall: String?,
        @SerializedName("mrgRatioSell")
        val mrgRatioSell: String?
    )

    /**
     * 按市场分类的持仓组
     * @property marketCode 市场
     * @property moneyType 币种
     * @property totalCostByMarket 总投入成本
     * @property totalProfit 盈亏
     * @property totalProfitRatio 盈亏率
     * @property totalValue 市值
     * @property marginValue 融资额
     * @property position 持仓列表
     */
    data class MarketPosition(
        @SerializedName("marketCode")
        var marketCode: String?,
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("totalAvBuyCost")
        val totalCostByMarket: String?,
        @SerializedName("totalProfit")
        val totalProfit: String?,
        @SerializedName("totalProfitRatio")
        val totalProfitRatio: String?,
        @SerializedName("totalValue")
        val totalValue: String?,
        @SerializedName("totalMarginValue")
        val marginValue: String?,
        @SerializedName("position")
        val position: MutableList<Position>?,
        @SerializedName("totalCapital")
        val totalCapital: String?,
        @SerializedName("positionProfit")
        val positionProfit: String?,
        @SerializedName("positionProfitRatio")
        val positionProfitRatio: String?,
        // 分类持仓今日盈亏
        @SerializedName("todayProfitAndLoss")
        val todayProfitAndLoss: String?
    )


    /**
     * 持仓列表
     * @property marketCode 市场
     * @property stockCode 证券代码
     * @property stockName 证券简称
     * @property stockType 证券类型
     * @property moneyType 币种
     * @property marketValue 市值
     * @property holdingAmount 持仓数量
     * @property availableAmount 可用数量
     * @property currentPrice 现价
     * @property preClose 昨日收盘价
     * @property costPrice 投入成本
     * @property profitAndLoss 盈亏
     * @property profitAndLossRatio 盈亏比
     * @property preClosePrice 昨收价
     * @property stockStatus 证券状态
     * @property suspendDays 停牌日期
     * @property orgAvBuyPrice 原币投入成本
     * @property todayProfitAndLoss 今日盈亏
     */
    data class Position(
        @SerializedName("marketCode")
        var marketCode: String?,
        @SerializedName("stockCode")
        val stockCode: String?,
        @SerializedName("stockName")
        val stockName: String?,
        @SerializedName("stockType")
        val stockType: String?,
        @SerializedName("moneyType")
        val moneyType: String?,
        @SerializedName("marketValue")
        val marketValue: String?,
        @SerializedName("curVol")
        val holdingAmount: String?,
        @SerializedName("enableVol")
        val availableAmount: String?,
        @SerializedName("lastPrice")
        var currentPrice: String?,
        @SerializedName("preClose")
        val preClose: String?,
        @SerializedName("avBuyPrice")
        val costPrice: String?,
        @SerializedName("curProfit")
        val profitAndLoss: String?,
        @SerializedName("curProfitRatio")
        val profitAndLossRatio: String?,
        // 昨收价
        @SerializedName("preClosePrice")
        val preClosePrice: String?,
        @SerializedName("stockStatus")
        val stockStatus: String?,
        @SerializedName("suspendDays")
        val suspendDays: String?,
        @SerializedName("orgAvBuyPrice")
        val orgAvBuyPrice: String?,
        @SerializedName("todayProfitAndLoss")
        val todayProfitAndLoss: String?,
        // 是否延时
        @SerializedName("isDelay")
        var hasDelay: Boolean = false,
    )

    /**
     * 今日盈亏组合
     */
    data class TotalProfitAndLoss(
        // 币种
        @SerializedName("moneyType")
        val moneyType: String?,
        // 今日盈亏
        @SerializedName("todayProfitAndLoss")
        val todayProfitAndLoss: String?,
    )

}
