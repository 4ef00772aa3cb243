/*
 * Each subscription starts a PushAgent registration with the application context and hands the
 * emitter to UmengRegisterEmitter. The Single completes only when Umeng invokes that callback.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.base.BaseApplication
import com.umeng.message.PushAgent
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleEmitter

internal class UmengRegisterSubscriber : SingleOnSubscribe<String> {

    override fun subscribe(emitter: SingleEmitter<String>) {
        PushAgent.getInstance(BaseApplication.getAppContext()).register(UmengRegisterEmitter(emitter))
    }

    companion object {
        @JvmField val instance = UmengRegisterSubscriber()
    }

}
