/*
 * Date helper; addDays shifts by whole calendar days in the default time zone, and negative days
 * go backward.
 */
package com.zenbedex.util

import java.util.Calendar
import java.util.Date

object DateUtils {

    /**
     * 对传入的[date]参数按[days]进行加减的计算，得出一个新的Date
     */
    fun addDays(date: Date, days: Int): Date {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, days)
        return cal.time
    }

}
