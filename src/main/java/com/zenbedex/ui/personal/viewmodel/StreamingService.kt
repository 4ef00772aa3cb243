/*
 * One streaming service entry: dates and amounts are strings, and onCancelAction receives the
 * entry itself, defaulting to a no-op until assigned.
 */
package com.zenbedex.ui.personal.viewmodel

class StreamingService(
        val status: Int,
        val serviceName: String,
        val paymentAccount: String,
        val paymentCycle: String,
        val paymentAmount: String,
        // 第几期数
        val round: Int,
        val submitDate: String,
        val effectiveDate: String,
        val expirationDate: String,
        val payDate: String,
        // 点击取消申请
        var onCancelAction: (StreamingService) -> Unit = {}
)
