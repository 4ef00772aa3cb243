/*
 * Handles clicks inside a TimePickerDialog. The cancel view only closes the dialog. The submit
 * view parses the time wheel's text into a Date, passes it to the dialog's listener and then
 * closes the dialog.
 */
package cn.belnorex.ui.core.wheel

import android.view.View
import android.widget.TextView
import cn.belnorex.logger.LoggerFacade
import cn.belnorex.ui.core.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal class TimePickerDialogClickListener constructor(private val dialog: TimePickerDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        // Each branch compares the clicked view with a view looked up in the dialog, so a click on
        // any other view does nothing.
        when (view) {
            dialog.findViewById<TextView>(R.id.tv_cancel) -> {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.tv_submit) -> {
                dialog.apply {
                    listener?.run {
                        try {
                            val format = SimpleDateFormat(PARSER_PATTERN, Locale.getDefault())
                            val timeWheel = findViewById<TimeWheel>(R.id.tw_date)!!
                            // The wheel text must match PARSER_PATTERN; if it does not, the error
                            // is only logged and the listener is not called.
                            val date = format.parse(timeWheel.getTime())
                            onTimeSelected(date)
                        } catch (e: ParseException) {
                            LoggerFacade.error(e)
                        }
                    }
                }
                // Dismissal happens whether or not a listener is set or parsing succeeded.
                dialog.dismiss()
            }
        }
    }

    companion object {
        private const val PARSER_PATTERN = "yyyy-MM-dd HH:mm:ss"
    }
}
