/*
 * Hides the loading overlay when the send-code stream ends, since doFinally runs it on success,
 * error or disposal.
 */
package com.zenbedex.ui.personal.account

import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import io.reactivex.functions.Action

// 加载完成回调
internal class LoadingDismissAction(val activity: LoginVerifyActivity) : Action {
    override fun run() {
        activity.findViewById<FailedLoadingEmptyLayout>(R.id.flel_login_loading).hideLoading()
    }
}
