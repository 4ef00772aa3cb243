/*
 * Fee amounts are preformatted strings, while months is a plain count.
 */
package com.zenbedex.ui.personal.viewmodel

class StreamingFee(
        // 首月费用
        val firstMonthAmount: String,
        // 一个月的费用
        val monthlyAmount: String,
        val months: Int
)
