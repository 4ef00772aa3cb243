/*
 * Wraps a loading dialog as an RxJava Action whose run dismisses that dialog.
 */
package com.zenbedex.ui.portfolio

import com.zenbedex.widget.dialog2.LoadingDialog

import io.reactivex.functions.Action

class DismissRunnable(private val dialog: LoadingDialog) : Action {
    override fun run() {
        dialog.dismiss()
    }
}
