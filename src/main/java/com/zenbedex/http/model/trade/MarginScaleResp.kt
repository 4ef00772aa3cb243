/*
 * Models a margin-ratio response nested three deep: data holds Data, whose data holds
 * MarginScaleData, whose mvMonitorGroup holds the ratio strings; Gson fills the private field,
 * which is read through getData().
 */
package com.zenbedex.http.model.trade

import com.google.gson.annotations.SerializedName
import com.zenbedex.http.model.BaseResponse

class MarginScaleResp : BaseResponse() {
    @SerializedName("data")
    private var data: Data? = null

    fun getData(): Data? {
        return data
    }

    class Data(
        @field:SerializedName("data") val data: MarginScaleData?,
        @field:SerializedName("funcID") val funcId: String?,
        @field:SerializedName("uin") val uin: String?,
    )

    class MarginScaleData(
        @field:SerializedName("mvMonitorGroup")
        val mvMonitorGroup: MarginScaleRealData?,
    )

    class MarginScaleRealData(
        @field:SerializedName("marginRatio") val marginRatio: String?,
        @field:SerializedName("mrgRatioWarn") val marginRatioWarn: String?,
        @field:SerializedName("mrgRatioCall") val marginRatioCall: String?,
        @field:SerializedName("mrgRatioSell") val marginRatioSell: String?,
    )

    /**
     * Besides isSuccess(), requires a non-null path all the way down to mvMonitorGroup, so a
     * success with an empty payload still fails.
     */
    override fun isStrictSuccess(): Boolean {
        return isSuccess() && data?.data?.mvMonitorGroup != null
    }
}
