/*
 * Joins the login payload with the profile and broker-account responses into one VerifyResult. It
 * is the combiner of Single.zip in UserAccountRepository.loadRichUserData, so a throw here turns
 * the zipped Single into an error.
 */
package com.zenbedex.ui.personal.login

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.http.model.Data
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.http.action.ActionException
import com.zenbedex.ui.personal.login.delegate.VerifyResult
import io.reactivex.functions.Function3

/**
 * Compose the results of the three login-related calls into a single [VerifyResult]:
 *  - login data
 *  - profile
 *  - broker accounts
 *
 * A profile or broker-account failure is thrown as an [ActionException].
 */
internal object LoginDataZipper : Function3<IcbcaLoginResp.Data, Data<UserProfileResp>, Data<BrokerAccountsResp>, VerifyResult> {
    override fun apply(
        loginData: IcbcaLoginResp.Data,
        profileData: Data<UserProfileResp>,
        accountsData: Data<BrokerAccountsResp>
    ): VerifyResult {
        // Success requires both responses to be strictly successful; the login data itself is not
        // checked.
        if (profileData.isStrictSuccess && accountsData.isStrictSuccess) {
            LoggerFacade.info("request login rich user data is succeed")
            return VerifyResult(true, loginData, profileData.entity, accountsData.entity)
        }
        // The profile is checked first, so when both responses fail only the profile's code and
        // error are thrown.
        if (!profileData.isStrictSuccess) {
            LoggerFacade.error("request login rich user profile data is failed, errorCode = ${profileData.code}, errorMsg = ${profileData.error}")
            throw ActionException(profileData.code, profileData.error)
        }
        // Reaching this line means the profile succeeded and the accounts response did not.
        LoggerFacade.error("request login rich user broker accounts data is failed, errorCode = ${accountsData.code}, errorMsg = ${accountsData.error}")
        throw ActionException(accountsData.code, accountsData.error)
    }
}
