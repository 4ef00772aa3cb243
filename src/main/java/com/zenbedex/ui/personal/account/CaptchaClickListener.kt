/*
 * Tapping the captcha view logs the tap and asks the fragment to fetch captcha status again.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import cn.belnorex.logger.LoggerFacade

internal class CaptchaClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        LoggerFacade.info("click captcha view, start to query captcha")
        fragment.fetchCaptchaStatus()
    }
}
