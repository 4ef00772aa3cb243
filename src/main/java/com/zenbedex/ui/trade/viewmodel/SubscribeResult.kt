package com.zenbedex.ui.trade.viewmodel

/**
 * Nothing here ties success to resultCode, so each is read on its own.
 */
class SubscribeResult(
    val success: Boolean,
    val resultCode: Int,
    val msg: String,
    val subscribeOrderId: String,
    val applyTime: String,
    val required: Boolean,
)
