/*
 * Response whose data carries a list of selectable years and one main-business breakdown; strict
 * success here adds nothing beyond the base isSuccess flag.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class MainBusinessDetailResp : BaseResponse() {

    /**
     * Only this class can assign it, yet Gson fills it by reflection; it stays null when the
     * payload has no data.
     */
    var data: Data? = null
        private set

    class Data(
            @SerializedName("year_list")
            val yearList: List<YearResp>?,
            @SerializedName("main_business")
            val mainBusiness: MainBusinessModel?
    )

    class YearResp(
            @SerializedName("1000")
            val date: String?,
            @SerializedName("1002")
            val type: Int?
    )

    override fun isStrictSuccess(): Boolean {
        return isSuccess
    }
}
