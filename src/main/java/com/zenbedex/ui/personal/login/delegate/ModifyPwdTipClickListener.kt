/*
 * Click handler for the password-change reminder that stores false under the uin's reminder key,
 * so showModifyPwdTipIfNeeded skips the dialog for that uin afterwards.
 */
package com.zenbedex.ui.personal.login.delegate

import android.view.View
import com.zenbedex.base.cache.DiskCache
import com.zenbedex.base.cache.ModifyPwdKeys

internal class ModifyPwdTipClickListener(val presenter: LoginVerifyPresenter, val uin: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        DiskCache.getStore(presenter.context, "Information_tip_cache")
                .putBoolean(ModifyPwdKeys.modifyPwdTipsKey(uin), false)
    }
}
