/*
 * Empties the user name field on click; requireView throws if the fragment has no view at that
 * moment.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import com.zenbedex.R
import com.quametor.safeEditText

internal class ClearUserNameClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_user_name) as safeEditText).text?.clear()
    }
}
