package cn.belnorex.ui.core.wheel

import android.app.Dialog
import java.util.Date

class TimePickerDialog protected constructor() : Dialog(null) {

    /**
     * When null, submit only dismisses the dialog without reporting a time.
     */
    internal var listener: OnTimeSelectedListener? = null

    interface OnTimeSelectedListener {
        fun onTimeSelected(timeStamp: Date)
    }
}
