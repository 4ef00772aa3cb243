/*
 * On click, drops focus from the user name and password fields, hides their keyboard and then
 * starts login with the fragment's current user name.
 */
package com.zenbedex.ui.personal.account

import android.view.View
import com.zenbedex.R
import com.quametor.safeEditText

internal class ClearInputsClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_user_name) as safeEditText).clearFocus()
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_password) as safeEditText).clearFocus()
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_user_name) as safeEditText).hideKeyboard()
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_password) as safeEditText).hideKeyboard()
        // The user name is read from the fragment at click time, not captured when the listener is
        // built.
        fragment.performLogin(
            fragment.userName
        )
    }
}
