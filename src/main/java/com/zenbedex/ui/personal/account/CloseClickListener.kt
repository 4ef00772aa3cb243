/*
 * Closes the verification screen by finishing LoginVerifyActivity on any click.
 */
package com.zenbedex.ui.personal.account

import android.view.View

internal class CloseClickListener(private val activity: LoginVerifyActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
