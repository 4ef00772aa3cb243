/*
 * Joins the user-profile and broker-accounts replies into a single Data<None>. Each reply goes
 * through ActionErrors.checkSuccess, the profile reply first. When both pass, the result carries
 * None.VOID, so the combined call reports only that both succeeded.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.Data
import com.zenbedex.http.model.None
import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.http.model.user.UserProfileResp
import com.zenbedex.middleware.http.action.ActionErrors
import io.reactivex.functions.BiFunction

/**
 * <p>Description : 适配两个独立的接口（获取用户信息和券商账户信息）的返回结果</p>
 */
internal object ProfileAccountsCombiner : BiFunction<Data<UserProfileResp>, Data<BrokerAccountsResp>, Data<None>> {

    override fun apply(profileData: Data<UserProfileResp>, accountsData: Data<BrokerAccountsResp>): Data<None> {
        ActionErrors.checkSuccess(profileData)
        ActionErrors.checkSuccess(accountsData)
        return Data(None.VOID)
    }
}
