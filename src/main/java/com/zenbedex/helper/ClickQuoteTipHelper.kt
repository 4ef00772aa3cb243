/*
 * Builds the click-quote count tip: zero or more is shown as remaining times, and a negative count
 * is shown as paid times by its magnitude.
 */
package com.zenbedex.helper

import android.content.Context
import com.zenbedex.R
import kotlin.math.abs

/**
 * <p>点击报价次数提示语助手类。
 *
 */
object ClickQuoteTipHelper {
    /**
     * <p>获取点击报价次数提示语，负数表示已付费次数。
     *
     */
    @JvmStatic
    fun getRemainingTimesTip(context: Context, remainingTimes: Int): String {
        return if (remainingTimes >= 0) {
            context.getString(R.string.lev2_click_quote_remaining_times_tip, remainingTimes.toString())
        } else {
            // For example, -3 becomes "3" through abs, so the paid-times text never shows a minus
            // sign.
            context.getString(R.string.click_quote_paid_times_tip, abs(remainingTimes).toString())
        }
    }
}
