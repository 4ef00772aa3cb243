/*
 * Empties the password field on click; requireView throws if the fragment has no view at that
 * moment.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import com.zenbedex.R
import com.quametor.safeEditText

internal class ClearPasswordClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_password) as safeEditText).text?.clear()
    }
}
