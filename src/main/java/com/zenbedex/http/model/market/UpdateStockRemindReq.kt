/*
 * Reminder-update request that Gson serializes as a cfg object holding the entries callers set
 * plus a fixed ch entry.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class UpdateStockRemindReq {

    @SerializedName(QUERY_KEY_CFG)
    private val remindMap: MutableMap<String, Any> = mutableMapOf()

    /**
     * Adds or replaces one entry, then writes ch=app again, so a caller entry keyed ch is always
     * overwritten.
     */
    fun setUpdateStockRemind(key: String, value: Any): UpdateStockRemindReq {
        remindMap[key] = value
        remindMap[QUERY_KEY_CH] = QUERY_VALUE_APP
        return this
    }

    companion object {
        private const val QUERY_KEY_CFG = "cfg"
        private const val QUERY_KEY_CH = "ch"
        private const val QUERY_VALUE_APP = "app"
    }
}
