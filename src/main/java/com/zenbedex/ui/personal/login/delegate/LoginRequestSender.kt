/*
 * Stateless Function that turns a built login request into UserApi.login's Single, returned as is,
 * with no scheduler or error handling added.
 */
package com.zenbedex.ui.personal.login.delegate

import com.zenbedex.http.model.user.IcbcaLoginReq
import com.zenbedex.http.model.user.IcbcaLoginResp
import com.zenbedex.middleware.http.wrapper.UserApi
import io.reactivex.functions.Function
import io.reactivex.Single

/**
 *
 * describe : 发送登录请求
 */
object LoginRequestSender : Function<IcbcaLoginReq, Single<IcbcaLoginResp>> {

    override fun apply(loginReq: IcbcaLoginReq): Single<IcbcaLoginResp> {
      return  UserApi.login(loginReq)
    }
}
