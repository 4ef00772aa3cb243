/*
 * Collects four query values through chainable setters: each setter hands its argument to the
 * inherited setParam under a fixed key and returns this same instance, so calls can be made in any
 * order.
 */
package com.zenbedex.http.model.information

import com.zenbedex.http.model.BaseQueryRequest

class CancelOrAddCollectedReq : BaseQueryRequest() {
    /**
     * The keys are private, so these setters are the only way callers supply the parameters.
     */
    companion object {
        private const val QUERY_KEY_UIN = "uin"
        private const val QUERY_KEY_DEVICE = "device"
        private const val QUERY_KEY_NEWS_ID = "news_id"
        private const val QUERY_KEY_SOURCE = "source"
    }

    fun setQueryKeyDevice(device: String): CancelOrAddCollectedReq {
        setParam(QUERY_KEY_DEVICE, device)
        return this
    }

    fun setQueryKeyUin(uin: String): CancelOrAddCollectedReq {
        setParam(QUERY_KEY_UIN, uin)
        return this
    }

    fun setQueryKeyNewsId(newsId: String): CancelOrAddCollectedReq {
        setParam(QUERY_KEY_NEWS_ID, newsId)
        return this
    }

    fun setQueryKeySource(source: String): CancelOrAddCollectedReq {
        setParam(QUERY_KEY_SOURCE, source)
        return this
    }
}
