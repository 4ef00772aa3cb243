/*
 * Carries a Gson-decoded warrant response whose four properties are all nullable, so a missing
 * JSON key yields null.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

data class WarrantsResp(
    @SerializedName("num") val num: Int?,
    @SerializedName("total") val total: WarrantsCountModel?,
    @SerializedName("list") val list: List<WarrantsModel>?,
    @SerializedName("delay") val warrantDelay: Int?

)
