/*
 * Gathers uin, type, device, id and source values through chainable setters; each one passes its
 * value to the inherited setParam under a private key and returns this instance.
 */
package com.zenbedex.http.model.information

import com.zenbedex.http.model.BaseQueryRequest

class ReportUserClickReq : BaseQueryRequest() {
    companion object {
        private const val QUERY_KEY_UIN = "uin"
        private const val QUERY_KEY_TYPE = "type"
        private const val QUERY_KEY_DEVICE = "device"
        private const val QUERY_KEY_ID = "id"
        private const val QUERY_KEY_SOURCE = "source"
    }

    fun setUin(valueUin: String): ReportUserClickReq {
        setParam(QUERY_KEY_UIN, valueUin)
        return this
    }

    fun setType(type: String): ReportUserClickReq {
        setParam(QUERY_KEY_TYPE, type)
        return this
    }

    fun setDevice(valueDeviceId: String): ReportUserClickReq {
        setParam(QUERY_KEY_DEVICE, valueDeviceId)
        return this
    }

    /**
     * The news id goes out under the key id, not news_id as in CancelOrAddCollectedReq.
     */
    fun setId(newsId: String): ReportUserClickReq {
        setParam(QUERY_KEY_ID, newsId)
        return this
    }

    fun setSource(source: String): ReportUserClickReq {
        setParam(QUERY_KEY_SOURCE, source)
        return this
    }

}
