/*
 * Shows a dialog explaining the mortgage rate, with a title, a message and one confirm button that
 * has no listener attached.
 */
package com.zenbedex.ui.market.action

import android.content.Context
import android.view.Gravity
import com.zenbedex.R
import com.zenbedex.ui.personal.callback.ContextConsumer
import com.zenbedex.widget.dialog.NotifyDialog

internal class MortgageRateAction(private val context: Context) : ContextConsumer {
    /**
     * The passed context is not used; every string and the dialog itself come from the context
     * given to the constructor.
     */
    override fun accept(context: Context) {
        val builder = NotifyDialog.newBuilder()
        builder.setMessage(this.context.getString(R.string.mortgage_rate_explain))
        builder.setTitle(this.context.getString(R.string.margin_mortgage_rate_title))
        builder.setPositiveButton(
                this.context.getString(R.string.sure),
                null
        )
        val dialog = builder.create(this.context)
        // Set on the built dialog, not the builder; start means left in left-to-right layouts and
        // right in right-to-left ones.
        dialog.setDescriptionGravity(Gravity.START)
        dialog.show()
    }
}
