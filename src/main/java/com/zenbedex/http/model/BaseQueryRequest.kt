package com.zenbedex.http.model

open class BaseQueryRequest {
    /** Query parameters of the request. */
    private val mutableQuery: MutableMap<String, String> = HashMap()

    fun getQuery(): Map<String, String> = mutableQuery

    /**
     * Chained setter; returns `this` for fluent chaining.
     */
    fun setParam(key: String, value: String): BaseQueryRequest {
        mutableQuery[key] = value
        return this
    }

    /**
     * Removes a param from the query map; returns `this` for fluent chaining.
     */
    fun removeParam(key: String): BaseQueryRequest {
        mutableQuery.remove(key)
        return this
    }
}
