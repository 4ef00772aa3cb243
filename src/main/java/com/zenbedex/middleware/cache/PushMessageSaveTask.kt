/*
 * Runs as the body of a Completable: it writes one message list under the key for its type and
 * then signals completion.
 */
package com.zenbedex.middleware.cache

import com.zenbedex.middleware.model.AccountInfo
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Push消息入库任务，作为 RxJava 的订阅逻辑写入缓存
 */
internal class PushMessageSaveTask(
    val messages: List<AccountInfo>,
    val messageType: Int) : CompletableOnSubscribe {
    /**
     * The key is resolved when subscribe runs, so it uses the uin and environment current at that
     * moment. An exception thrown by the write is passed to the emitter as an error by
     * Completable.create, so onComplete is not reached.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        PushMessageCache.saveMessageList(messages, PushMessageCache.getPushMessageKeyByType(messageType))
        emitter.onComplete()
    }
}
