/*
 * Gson models for an order-detail reply, read as three nested levels. The top-level "data" key
 * fills Data, whose own "data" key fills OrderData, which holds one OrderDetail under "detail" and
 * a list of TransactionDetailData under "transaction". A caller reaches the order as
 * data?.data?.detail, and any level can be null because every property is nullable. Apart from
 * bidAsk, every value is kept as a string, including prices, volumes, dates and flags, so callers
 * parse them themselves.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class OrderDetailResp:BaseResponse(){

    /**
     * Filled by Gson through reflection; the private setter keeps other code from replacing it
     * after parsing.
     */
    @SerializedName("data")
    var data:Data?=null
        private set


    /**
     * Strict success here is just isSuccess from BaseResponse; it does not also require data or
     * its detail to be present.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess
    }

    /**
     * funcID and uin arrive beside the nested payload, not inside it.
     */
    class Data(@SerializedName("data")
               val data: OrderData?,


               @SerializedName("funcID")
               val funcId:String?,

               @SerializedName("uin")
               val uin:String?

    )

    class OrderData(@SerializedName("detail")
                    val detail:OrderDetail?,

                    @SerializedName("transaction")
                    val transactionDetailList:List<TransactionDetailData>?
)
    /**
     * bidAsk is an Int here while the list replies hold it as a String, so the same field needs
     * different handling depending on which reply it came from.
     */
    class OrderDetail(

        @SerializedName("action")
        val action:String?,

        @SerializedName("bidAsk")
        val bidAsk:Int?,

        @SerializedName("channelId")
        val channelId:String?,

        @SerializedName("moneyType")
        val moneyType:String?,

        @SerializedName("marketCode")
        val marketCode:String?,

        @SerializedName("stockCode")
        val stockCode:String?,

        @SerializedName("stockName")
        val stockName:String?,

        @SerializedName("stockType")
        val stockType:String?,

        @SerializedName("orderID")
        val orderID:String?,

        @SerializedName("orderDate")
        val orderDate:String?,

        @SerializedName("orderTime")
        val orderTime:String?,

        @SerializedName("orderProp")
        val orderProp:String?,

        @SerializedName("statusName")
        val statusName:String?,

        @SerializedName("orderPrice")
        val orderPrice:String?,


        @SerializedName("orderVol")
        val orderVol:String?,

        @SerializedName("businessPrice")
        val businessPrice:String?,

        @SerializedName("businessVol")
        val businessVol:String?,

        @SerializedName("businessBalance")
        val businessBalance:String?,

        @SerializedName("businessDate")
        val businessDate:String?,

        @SerializedName("businessTime")
        val businessTime:String?,

        @SerializedName("orderTerm")
        val orderTerm:String?,

        @SerializedName("expiryDate")
        val expiryDate:String?,

        @SerializedName("casFlag")
        val casFlag:String?,

        @SerializedName("nextDay")
        val nextDay:String?,

        @SerializedName("oddLot")
        val oddLot:String?,

        @SerializedName("outstdQty")
        val outstdQty:String?,

        @SerializedName("mktId")
        val mktId:String?





    )
    /**
     * One step in the order's history; the JSON keys "price" and "vol" land in actionPrice and
     * actionVol.
     */
    class TransactionDetailData(@SerializedName("action")
                    val action:String?,

                    @SerializedName("actionName")
                    val actionName:String?,

                    @SerializedName("actionDate")
                    val actionDate:String?,

                    @SerializedName("actionTime")
                    val actionTime:String?,

                    @SerializedName("price")
                    val actionPrice:String?,

                    @SerializedName("vol")
                    val actionVol:String?


    )


}
