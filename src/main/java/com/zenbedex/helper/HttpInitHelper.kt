package com.zenbedex.helper

import android.content.Context
import io.reactivex.Completable

object HttpInitHelper {
    /**
     * <p>创建用以初始化网络模块的 [Completable]。
     *
     * <p>该任务完成以下工作：
     * <ul>
     *     <li>初始化 provider</li>
     *     <li>初始化 [com.zenbedex.middleware.manager.MarketStateMonitor]</li>
     * </ul>
     */
    @JvmStatic
    fun createInitCompletable(context: Context): Completable {
        return Completable.create(HttpInitOnSubscribe(context))
    }
}
