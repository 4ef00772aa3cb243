/*
 * Sends a click on its view to openAccountDetail on the bind-success activity, as
 * BackClickListener does.
 */
package com.zenbedex.ui.personal.assets

import android.view.View

internal class DoneClickListener(private val activity: BindSettlementAccountSuccessActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.openAccountDetail()
    }
}
