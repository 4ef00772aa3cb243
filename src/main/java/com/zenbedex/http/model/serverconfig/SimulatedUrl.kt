/*
 * Serializable holder for one URL, read from key tradeUrl into stockContestUrl; the chaining
 * setter is its only public writer.
 */
package com.zenbedex.http.model.serverconfig

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SimulatedUrl : Serializable {
    @SerializedName("tradeUrl")
    var stockContestUrl: String? = null
        private set

    fun setStockContestUrl(stockContestUrl: String): SimulatedUrl {
        this.stockContestUrl = stockContestUrl
        return this
    }
}
