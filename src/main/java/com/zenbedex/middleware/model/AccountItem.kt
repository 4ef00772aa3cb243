package com.zenbedex.middleware.model

/**
 * 可交易证券账户摘要
 */
class AccountItem(
    val accountName: String,
    val accountId: String,
    val accountType: String,
    val marginRatio: Float,
    val marginWarnRatio: Float,
    val marginRiskRatio: Float,
    val marginForceRatio: Float,
    val marginEnabled: Boolean,
    val selectable: Boolean,
    var selected: Boolean
)
