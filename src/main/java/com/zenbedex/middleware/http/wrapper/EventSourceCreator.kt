/*
 * Turns a streaming response body into an Observable of push events; reading starts only when the
 * result is subscribed, via EventSourceOnSubscribe.
 */
package com.zenbedex.middleware.http.wrapper

import com.zenbedex.http.model.misc.EventSourceResp
import io.reactivex.Observable
import io.reactivex.functions.Function
import okhttp3.ResponseBody

// EventSource 转换处理
internal object EventSourceCreator : Function<ResponseBody, Observable<EventSourceResp>> {
	override fun apply(response: ResponseBody): Observable<EventSourceResp> {
		return Observable.create(EventSourceWrapper.EventSourceOnSubscribe(response))
	}

}
