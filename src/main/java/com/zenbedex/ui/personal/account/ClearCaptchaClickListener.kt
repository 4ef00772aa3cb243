/*
 * Empties the captcha input field on click; a null text leaves it untouched.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import android.widget.EditText
import com.zenbedex.R

internal class ClearCaptchaClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireView().findViewById<android.view.View>(R.id.et_login_captcha) as EditText).text?.clear()
    }
}
