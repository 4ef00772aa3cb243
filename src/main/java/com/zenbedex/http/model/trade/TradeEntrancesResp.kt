/*
 * Gson model for the list of trade entrances, each carrying name, column, icon, login and cache
 * settings as strings.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class TradeEntrancesResp : BaseResponse() {

    @SerializedName("data")
    var data: Data? = null

    /**
     * Stricter than isSuccess: a reply with no data object fails, though entrances inside it may
     * still be null.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data != null
    }

    class Data(
        @SerializedName("entrances")
        val entrances: List<Entrance>?
    )

    class Entrance(
        @SerializedName("entryName") val entryName: String?,
        @SerializedName("columnID") val columnID: String?,
        @SerializedName("entryIcon") val entryIcon: String?,
        @SerializedName("jumpIsLogin") val jumpIsLogin: String?,
        @SerializedName("cacheMode") val cacheMode: String?,
    )
}
