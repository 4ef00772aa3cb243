/*
 * Gson models for a paged order-history reply. The top-level "data" key fills Data, whose "data"
 * key fills OrderDatePageData, which groups orders by date in orderDateList; each group holds its
 * OrderItemData list under "data". Properties without @SerializedName, such as uin, hasNextOrder
 * and positionStr, are matched by their Kotlin names.
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class OrderHistoryPageResp:BaseResponse(){

    @SerializedName("data")
    var data:Data?=null
        private set




    /**
     * Same as isSuccess, so a reply with no page data still counts as success.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess
    }

    class Data(@SerializedName("funcID")
               val funcId:String?,
               val uin:String?,

               @SerializedName("data")
               val orderDatePageData: OrderDatePageData?

    )

    /**
     * hasNextOrder and positionStr are kept as raw strings; nothing in this class reads or checks
     * them.
     */
    class OrderDatePageData(
        val hasNextOrder:String?,
        val positionStr:String?,
        val orderDateList:List<OrderDatePageItemData>?


    )

    class OrderDatePageItemData(@SerializedName("data")
        val orderItemDataList:List<OrderItemData>?,
                                val orderDate:String?
    )



    class OrderItemData(

        val action:String?,

        val bidAsk:String?,

        val businessDate:String?,

        val businessPrice:String?,

        val businessTime:String?,

        val businessVol:String?,

        val channelId:String?,

        val expiryDate:String?,

        val marketCode:String?,

        val mktId:String?,

        val moneyType:String?,

        val orderDate:String?,

        val orderID:String?,

        val orderPrice:String?,

        val orderProp:String?,

        val statusName:String?,

        val orderTerm:String?,

        val orderTime:String?,

        val orderVol:String?,

        val stockCode:String?,

        val stockName:String?,

        val stockType:String?,

        val oddLot:String?






    )


}
