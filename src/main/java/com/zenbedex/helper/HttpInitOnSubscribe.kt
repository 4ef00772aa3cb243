/*
 * Runs network setup when the Completable is subscribed: it fetches the HTTP services, registers
 * them as providers, starts market-state monitoring, then signals completion.
 */
package com.zenbedex.helper

import android.content.Context
import com.zenbedex.middleware.http.HttpManager
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.manager.MarketStateMonitor
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * 初始化 provider 与市场状态监听，完成后通知订阅者。
 */
internal class HttpInitOnSubscribe(private val context: Context) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val providers = HttpManager.getService()
        ProviderHolder.initProviders(providers)
        MarketStateMonitor.getInstance().init(context)
        // Reached only after both setup steps return; an exception thrown earlier goes to onError
        // instead.
        emitter.onComplete()
    }
}
