/*
 * A ViewBinder whose bind ignores both of its arguments and does nothing when called.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import android.view.View
import com.zenbedex.ui.personal.callback.ViewBinder

object MarginTransferAction : ViewBinder {
    override fun bind(context: Context, v: View?) {

    }
}
