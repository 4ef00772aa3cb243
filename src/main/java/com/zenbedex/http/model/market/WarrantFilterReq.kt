/*
 * Builds the query for a warrant filter request on top of BaseQueryRequest. Each setter stores its
 * string argument under one fixed query key through the inherited setParam and returns this same
 * instance, so calls can be chained in any order.
 */
package com.zenbedex.http.model.market

import com.zenbedex.http.model.BaseQueryRequest

class WarrantFilterReq : BaseQueryRequest() {

    companion object {
        private const val QUERY_KEY_CODE = "code"
        private const val QUERY_KEY_FIELD = "field"
        private const val QUERY_KEY_NUM_FLAG = "numFlag"
        private const val QUERY_KEY_NUM = "num"
        private const val QUERY_KEY_SORT = "sort"
    }

    /**
     * The numFlag, num and sort setters below follow this same store-and-return pattern.
     */
    fun setQueryCodeValue(code: String):WarrantFilterReq{
        this.setParam(QUERY_KEY_CODE, code)
        return this
    }

    fun setQueryFieldValue(field: String):WarrantFilterReq{
        this.setParam(QUERY_KEY_FIELD, field)
        return this
    }

    fun setQueryNumFlagValue(numFlag: String):WarrantFilterReq{
        this.setParam(QUERY_KEY_NUM_FLAG, numFlag)
        return this
    }

    fun setQueryNumValue(num: String):WarrantFilterReq{
        this.setParam(QUERY_KEY_NUM, num)
        return this
    }

    fun setQuerySortValue(sort: String):WarrantFilterReq{
        this.setParam(QUERY_KEY_SORT, sort)
        return this
    }
}
