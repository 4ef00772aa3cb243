/*
 * Action that hides the login loading layout; if the view holds no such layout, nothing happens.
 */
package com.zenbedex.ui.personal.account

import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Action

internal class PasswordLoginLoadingDismissAction(
    private val fragment: PhoneEmailLoginFragment
) : Action {
    override fun run() {
        val flelLoading = fragment.requireView().findViewById<android.view.View>(R.id.flel_login_loading) as FailedLoadingEmptyLayout?
        flelLoading?.hideLoading()
    }
}
