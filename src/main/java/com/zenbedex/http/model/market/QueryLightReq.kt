/*
 * Query request with a single fluent setter that stores its argument under the key parameter and
 * returns this.
 */
package com.zenbedex.http.model.market

import com.zenbedex.http.model.BaseQueryRequest

class QueryLightReq : BaseQueryRequest() {

    fun setKey(key: String): QueryLightReq {
        setParam(QUERY_KEY, key)
        return this
    }

    companion object {
        private const val QUERY_KEY = "key"
    }
}
