/*
 * Opens the account-opening guide by passing ServerConfig's stockCode value to
 * JockeyActivity.openUrl, using the context of the page view it was built with.
 */
package com.zenbedex.ui.trade

import android.view.View
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig

internal class OpenAccountGuideClickListener(
    private val view: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        JockeyActivity.openUrl(view.context, ServerConfig.getInstance().stockCode)
    }
}
