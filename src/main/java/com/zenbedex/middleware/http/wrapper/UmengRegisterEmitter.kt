/*
 * Bridges Umeng push registration callbacks into an RxJava SingleEmitter. A failure becomes an
 * ActionException carrying both callback strings; a success emits the device token and then logs
 * it.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import com.zenbedex.middleware.http.action.ActionException
import com.umeng.message.IUmengRegisterCallback
import io.reactivex.SingleEmitter

class UmengRegisterEmitter internal constructor(private val emitter: SingleEmitter<String>) : IUmengRegisterCallback {

    override fun onFailure(s: String, s1: String) {
        emitter.onError(ActionException("umeng register failure: s: $s, s1: $s1"))
    }

    override fun onSuccess(token: String) {
        emitter.onSuccess(token)
        LoggerFacade.info("umeng register device success! token: %s", token)
    }

}
