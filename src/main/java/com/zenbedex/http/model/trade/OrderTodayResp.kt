/*
 * Gson model for a reply whose top-level "data" holds Data, whose own "data" array fills
 * realDataList with one RealData per order. Unlike the detail and history replies, this Data
 * carries no funcID or uin. Each RealData repeats the order fields of the other replies, all as
 * strings, and adds modifiable and cancellable.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class OrderTodayResp : BaseResponse() {

    /**
     * Set only by Gson through reflection; stays null when the key is absent.
     */
    @SerializedName("data")
    var data: Data? = null
        private set

    /**
     * Equals isSuccess, so a reply with no data or an empty list still passes.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess
    }

    class Data(
        @SerializedName("data")
        val realDataList: List<RealData>?
    )

    /**
     * modifiable and cancellable are kept as raw strings; nothing here turns them into booleans,
     * so callers compare the text themselves.
     */
    class RealData(
        @SerializedName("action")
        val action: String?,

        @SerializedName("bidAsk")
        val bidAsk: String?,

        @SerializedName("businessDate")
        val businessDate: String?,

        @SerializedName("businessPrice")
        val businessPrice: String?,

        @SerializedName("businessTime")
        val businessTime: String?,


        @SerializedName("businessVol")
        val businessVol: String?,

        @SerializedName("channelId")
        val channelId: String?,

        @SerializedName("expiryDate")
        val expiryDate: String?,

        @SerializedName("marketCode")
        val marketCode: String?,

        @SerializedName("mktId")
        val mktId: String?,

        @SerializedName("moneyType")
        val moneyType: String?,

        @SerializedName("orderDate")
        val orderDate: String?,

        @SerializedName("orderID")
        val orderID: String?,

        @SerializedName("orderPrice")
        val orderPrice: String?,

        @SerializedName("orderProp")
        val orderProp: String?,

        @SerializedName("statusName")
        val statusName: String?,

        @SerializedName("orderTerm")
        val orderTerm: String?,

        @SerializedName("orderTime")
        val orderTime: String?,

        @SerializedName("orderVol")
        val orderVol: String?,


        @SerializedName("stockCode")
        val stockCode: String?,

        @SerializedName("stockName")
        val stockName: String?,

        @SerializedName("stockType")
        val stockType: String?,

        @SerializedName("modifiable")
        val modifiable: String?,

        @SerializedName("cancellable")
        val cancellable: String?,

        @SerializedName("oddLot")
        val oddLot: String?

    )


}
