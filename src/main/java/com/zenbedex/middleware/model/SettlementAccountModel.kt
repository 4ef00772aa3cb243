package com.zenbedex.middleware.model

/**
 * 结算账户数据类。
 * 表示证券账户下的资金结算子账户信息，包含最大敞口和子账户类型等属性。
 */
class SettlementAccountModel:JsonSerializable {

    /**
     * 最大敞口金额
     */
    var maxExposure: String? = null

    /**
     * 状态值
     */
    var status: Int = 0

    /**
     * 子账户 ID
     */
    var subAccountId: String? = null

    /**
     * 子账户类型
     */
    var subAccountType: String? = null

    /**
     * YY 子账户 ID
     */
    var yySubAccountId: String? = null
}
