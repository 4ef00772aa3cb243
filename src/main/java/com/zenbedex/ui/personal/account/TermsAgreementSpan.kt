package com.zenbedex.ui.personal.account

import android.view.View
import cn.belnorex.logger.LoggerFacade
import com.zenbedex.jockey.JockeyActivity
import com.zenbedex.middleware.manager.ServerConfig
import com.zenbedex.widget.account.ColoredClickableSpan

class TermsAgreementSpan(
    private val fragment: PhoneEmailLoginFragment,
    private val title: String?,
    private val linkColor: Int,
    private val linkPressedColor: Int,
    normalColor: Int,
    pressedColor: Int
) : ColoredClickableSpan(normalColor, pressedColor) {
    /**
     * Opens refreshUrl from ServerConfig, read at click time, in JockeyActivity under the
     * given title, which may be null.
     */
    override fun onClick(widget: View) {
        LoggerFacade.info("click login agreement terms, intent to agreement page")
        JockeyActivity.openWithTitle(fragment.context, ServerConfig.getInstance().refreshUrl, title)
    }
}
