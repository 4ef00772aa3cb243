package com.zenbedex.ui.personal.login

import android.content.Context
import com.zenbedex.R
import com.zenbedex.helper.DialogHelper
import com.zenbedex.middleware.account.AccountHelper
import io.reactivex.functions.Function

/**
 * Check if the user has any available security account.
 *
 * Returns true when validation passes, otherwise shows a warning dialog and returns false.
 */
internal class SecurityAccountCheck(private val context: Context) : Function<Long, Boolean> {

    /**
     * The timer value is ignored; only the account state decides the result.
     */
    override fun apply(it: Long): Boolean {
        val hasAccounts = AccountHelper.hasAvailableAccounts()

        return when {
            !hasAccounts -> {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.login_tip_no_security_account), null)
                    .show()
                false
            }
            // Checked only after some account exists, so each call shows at most one dialog.
            !AccountHelper.hasActiveSecurityAccount() -> {
                DialogHelper.showSimpleDialog(context, context.getString(R.string.security_account_tip_abnormal), null)
                    .show()
                false
            }
            else -> true
        }
    }
}
