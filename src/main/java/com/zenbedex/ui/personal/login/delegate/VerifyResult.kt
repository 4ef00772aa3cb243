/*
 * Carries one step's outcome along the login and SMS chains. Only success is required; the other
 * fields default to null or empty strings.
 */
package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.http.model.user.BrokerAccountsResp
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.http.model.user.UserProfileResp

class  VerifyResult(val success: Boolean,
                    val loginData: IcbcaLoginResp.Data? = null,
                    val userProfile: UserProfileResp? = null,
                    val brokerAccounts: BrokerAccountsResp? = null,
                    val msg: String = "",
                    val smsNumber: String = "")
