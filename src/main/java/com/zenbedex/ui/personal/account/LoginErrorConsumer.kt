/*
 * Handles the code-verification result: only a failure with a non-empty message shows a snackbar;
 * success and silent failures do nothing here.
 */
package com.zenbedex.ui.personal.account

import com.zenbedex.ui.personal.login.delegate.VerifyResult
import io.reactivex.functions.Consumer

// 登录错误回调
internal class LoginErrorConsumer(val parent: VerifyConfirmClickListener) : Consumer<VerifyResult> {
    override fun accept(t: VerifyResult) {
        if (!t.success && t.msg.isNotEmpty()) {
            parent.activity.showSnackbar(t.msg)
        }
    }
}
