/*
 * Immutable outcome of a subscription submission, with its success flag, code, message, order id
 * and apply time.
 */
package com.zenbedex.ui.trade.viewmodel

class SubscribeResult(
    val isSuccess: Boolean,
    val resultCode: Int,
    val message: String,
    val subscribeOrderId: String,
    val applyTime: String,
    val isRequired: Boolean,
)
