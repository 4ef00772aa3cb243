/*
 * Opens JockeyActivity at the web view URL taken from the server configuration each time a context
 * is passed in.
 */
package com.zenbedex.ui.market.action

import android.content.Context
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.ui.personal.callback.ContextConsumer

internal object JockeyLauncher : ContextConsumer {
    override fun accept(context: Context) {
        // Looked up on every call rather than stored in the object.
        val serverConfig = ServerConfig.getInstance()
        JockeyActivity.openRouteUrl(context, serverConfig.webViewUrl)
    }
}
