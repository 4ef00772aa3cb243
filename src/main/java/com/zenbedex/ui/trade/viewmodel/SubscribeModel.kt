/*
 * Immutable values for one subscription request: the account, the stock, the quantity, the margin
 * choice with its interest and loan figures, the fees, the total and the currency.
 */
package com.zenbedex.ui.trade.viewmodel

class SubscribeModel(
    val accountId: String,
    val subscribeType: String,
    val marketCode: String,
    val stockName: String,
    val stockCode: String,
    val subscribeNumber: String,
    val subscribeAmount: String,
    val marginSubscribeType: String,
    val interestAmount: String,
    val interestRate: String,
    val depositAmount: String,
    val loanAmount: String,
    val applyFee: String,
    val totalAmount: String,
    val moneyType: String,
)
