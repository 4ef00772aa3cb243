/*
 * Opens the collected-info screen: accept builds an explicit Intent for CollectedInfoActivity from
 * the given context and starts it right away.
 */
package com.zenbedex.ui.personal.account2

import android.content.Context
import android.content.Intent
import com.zenbedex.ui.information.CollectedInfoActivity
import com.zenbedex.ui.personal.callback.ContextConsumer

object CollectedInfoAction : ContextConsumer {
    override fun accept(context: Context) {
        val intent = Intent(context, CollectedInfoActivity::class.java)
        context.startActivity(intent)
    }
}
