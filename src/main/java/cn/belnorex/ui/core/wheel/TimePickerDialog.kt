/*
 * A dialog holding an optional listener that receives the chosen time as a Date once the user
 * confirms.
 */
package cn.belnorex.ui.core.wheel

import android.app.Dialog
import android.content.Context
import java.util.Date

class TimePickerDialog protected constructor(context: Context) : Dialog(context) {

    internal var listener: OnTimeSelectedListener? = null

    interface OnTimeSelectedListener {
        fun onTimeSelected(timeStamp: Date)
    }
}
