/*
 * Cancels login: hides the keyboard for the user name and password fields, finishes the hosting
 * activity, then broadcasts a cancel status on RxBus.
 */
package com.zenbedex.ui.personal.account

import android.app.Activity
import android.view.View
import com.zenbedex.R
import com.zenbedex.base.network.RxBus
import com.zenbedex.ui.personal.login.LoginStatus
import com.zenbedex.ui.personal.login.LoginStatusEvent
import com.quametor.safeEditText

internal class CancelLoginClickListener(
    private val fragment: PhoneEmailLoginFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_user_name) as safeEditText).hideKeyboard()
        (fragment.requireView().findViewById<android.view.View>(R.id.sket_login_password) as safeEditText).hideKeyboard()
        // If the context isn't an Activity nothing finishes, but LOGIN_CANCEL is still posted.
        val activity = fragment.context as? Activity
        activity?.finish()
        RxBus.getInstance().post(LoginStatusEvent(LoginStatus.LOGIN_CANCEL))
    }
}
