package com.zenbedex.middleware.model

/**
 * 证券账户数据类。
 * 表示通过经纪商关联的证券交易账户信息，包含账户标识、保证金比率和结算账户列表。
 */
class SecuritiesAccountModel: JsonSerializable {

    /**
     * 账户类型
     */
    var acctType: Int = 0

    /**
     * 状态值
     */
    var status: Int = 0

    /**
     * YY 证券账户 ID
     */
    var yyAcctId: String = ""

    /**
     * 身份类型
     */
    var identityType: String = ""

    /**
     * 证券账户 ID
     */
    var acctId: String = ""

    /**
     * 保证金比率，默认 -1 表示未设置
     */
    var marginRatio: Float = -1.0f

    /**
     * 保证金预警比率，默认 -1 表示未设置
     */
    var marginWarnRatio: Float = -1.0f

    /**
     * 保证金风险比率，默认 -1 表示未设置
     */
    var marginRiskRatio: Float = -1.0f

    /**
     * 保证金强平比率，默认 -1 表示未设置
     */
    var marginForceRatio: Float = -1.0f

    /**
     * 结算账户模型列表，包含该证券账户下的所有结算账户
     */
    var settlementAccountModels:MutableList<SettlementAccountModel> = arrayListOf()
}
