/*
 * Opens the push event stream, parses its body line by line into EventSourceResp events, and
 * retries after errors. A shared Holder<Boolean> starts true, is cleared by each event and set
 * again by each error reaching the retry logic. Reading stops when the subscriber disposes, when
 * the server sends event id 201, or when the body ends.
 */
package com.zenbedex.middleware.http.wrapper

import cn.belnorex.logger.LoggerFacade
import cn.belnorex.utils.io.CloseUtil
import cn.belnorex.utils.support.DeviceUtil
import com.zenbedex.base.BaseApplication
import com.zenbedex.http.model.misc.EventSourceReq
import com.zenbedex.http.model.misc.EventSourceResp
import com.zenbedex.middleware.http.ProviderHolder
import com.zenbedex.middleware.http.action.CacheResult
import com.zenbedex.middleware.http.action.Holder
import com.zenbedex.middleware.http.eventsource.EventSourceBuffer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import okio.Okio
import java.util.concurrent.TimeUnit

// 消息推送服务封装
object EventSourceWrapper {

	@JvmStatic
	fun subscribeEventSource(req: EventSourceReq): CacheResult<EventSourceResp> {

		// Stays true until the first event arrives, and is returned in CacheResult alongside the
		// stream.
		val state = Holder(true)

		// doOnNext sits before retryWhen so events after a reconnect also clear the flag;
		// retryWhen resubscribes from openEventStream, so each retry opens a fresh body, and
		// subscribeOn moves the blocking reads onto an IO thread.
		val observable = ProviderHolder.serviceProvider.openEventStream(req)
				.flatMap(EventSourceCreator)
				.doOnNext(EventSourceStateReset(state))
				.retryWhen(EventSourceRetryHandler(state))
				.subscribeOn(Schedulers.io())

		return CacheResult(observable, state)
	}

	private open class RetryHandler : Function<Observable<out Throwable>, Observable<*>> {
		override fun apply(handler: Observable<out Throwable>): Observable<*> {
			// RxJava calls apply once per subscription, so one RetryDelayFunction and its count
			// serve all errors of that subscription; successful events never reset the count.
			return handler.flatMap(RetryDelayFunction(this))
		}

		protected open fun onRetryError(error: Throwable) {
			throw NullPointerException()
		}

		// 重试间隔处理
		private class RetryDelayFunction(
				private val parent: RetryHandler
		) : Function<Throwable, ObservableSource<*>> {

			private var retryCount: Int = 1
			override fun apply(error: Throwable): ObservableSource<*> {
				LoggerFacade.error("retry event source with error = %s", error)
				parent.onRetryError(error)

				// Without a network the error is passed on at once, ending the stream with no
				// retry and no count increment.
				if (!DeviceUtil.isNetworkAvailable(BaseApplication.getAppContext())) {
					return Observable.error<Any>(error)
				}

				// 如果超过10次，终止监听
				val currentCount = ++retryCount
				// Starting at 1 and pre-incrementing gives counts 2..10, so nine retries happen
				// before the stream ends with the last error.
				if (currentCount > 10) {
					LoggerFacade.verbose("stop retrying after count = %s", currentCount)
					return Observable.error<Any>(error)
				}

				// The delay in seconds cycles with the count: 2 gives (2%3+1)*5 = 15, 3 gives 5, 4
				// gives 10, then 15 again.
				val delay = (currentCount % 3 + 1) * 5
				LoggerFacade.info("retrying, delay seconds = %s", delay)
				return Observable.timer(delay.toLong(), TimeUnit.SECONDS)
			}
		}

	}

	private fun endIfNoSubscribers(
			observer: ObservableEmitter<*>
	): Boolean {
		// Checked before each line is read and before each event is emitted, so a disposed
		// subscriber stops the blocking loop at the next step.
		return if (observer.isDisposed) {
			observer.onComplete()
			LoggerFacade.debug("since there are no more subscriptions, this subscription service is ended")
			true
		} else {
			false
		}
	}

	internal class EventSourceOnSubscribe(private val response: ResponseBody) : ObservableOnSubscribe<EventSourceResp> {
		override fun subscribe(emitter: ObservableEmitter<EventSourceResp>) {
			val source = Okio.buffer(response.source())
			val buffer = EventSourceBuffer()
			try {
				LoggerFacade.debug("start reading the data of the message push service")
				while (!source.exhausted()) {
					if (EventSourceWrapper.endIfNoSubscribers(emitter)) {
						return
					}
					// readUtf8LineStrict throws if the body ends without a line break; that error
					// reaches the catch and, while subscribed, goes to onError and so to the retry
					// logic.
					buffer.feed(source.readUtf8LineStrict())
					while (buffer.hasEvents()) {
						val resp = buffer.poll()
						// 服务端明确关闭推送时，直接断开
						if (resp.id == 201) {
							// Completion, unlike an error, is not retried, so id 201 ends the push
							// for good.
							LoggerFacade.verbose("the background service explicitly closes the push, resp = %s, so end the subscription to this push", resp)
							emitter.onComplete()
							return
						}

						if (EventSourceWrapper.endIfNoSubscribers(emitter)) {
							return
						}
						emitter.onNext(resp)
					}
				}
				emitter.onComplete()
				LoggerFacade.debug("end the reading of the data of the message push service")
			} catch (error: Exception) {
				if (emitter.isDisposed) {
					LoggerFacade.verbose("an error = %s occurred, but since no one has subscribed, the subscription service will be terminated directly", error)
				} else {
					emitter.onError(error)
				}
			} finally {
				CloseUtil.close(source)
			}
		}
	}

	private class EventSourceStateReset(private val state: Holder<Boolean>) : Consumer<EventSourceResp> {
		override fun accept(resp: EventSourceResp) {
			state.value = false
		}
	}

	private class EventSourceRetryHandler(private val state: Holder<Boolean>) : RetryHandler() {
		override fun onRetryError(error: Throwable) {
			state.value = true
		}
	}

}
