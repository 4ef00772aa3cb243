/*
 * Shows the captcha clear button only while the captcha field has focus and holds text.
 */
package com.zenbedex.ui.personal.account

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.zenbedex.R

internal class CaptchaClearFocusListener(
    private val fragment: PhoneEmailLoginFragment,
    private val watcher: TextWatcher
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val ivCaptchaClear = fragment.requireView().findViewById<android.view.View>(R.id.iv_text_captcha_clear) as ImageView
        // Reads captchaCode from the fragment, so losing focus or an empty code hides it.
        ivCaptchaClear.visibility =
            if (hasFocus && fragment.captchaCode.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
