/*
 * Stateless step that updates the login cache from a successful VerifyResult and returns the same
 * instance. Failed results pass through with no cache change.
 */
package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.ui.personal.login.UserAccountRepository
import io.reactivex.functions.Function

/**
 *
 * describe : 校验成功时更新登录缓存
 */
object VerifyResultValidator: Function<VerifyResult, VerifyResult> {

    override fun apply(response: VerifyResult): VerifyResult = onVerifySuccess(response)

    private fun onVerifySuccess(response: VerifyResult): VerifyResult {
        if (!response.success) {
            return response
        }
        UserAccountRepository.updateLoginCache(response)
        return response
    }
}
