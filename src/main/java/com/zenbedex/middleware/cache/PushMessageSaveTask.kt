package com.zenbedex.middleware.cache

import com.zenbedex.middleware.model.AccountInfo
import io.reactivex.b_2
import io.reactivex.d_2

/**
 * Push消息入库任务，作为 RxJava 的订阅逻辑写入缓存
 */
internal class PushMessageSaveTask(
    val messages: List<AccountInfo>,
    val messageType: Int) : d_2 {
    override fun a(emitter: b_2) {
        PushMessageCache.saveMessageList(messages, PushMessageCache.getPushMessageKeyByType(messageType))
        emitter.onComplete()
    }
}
