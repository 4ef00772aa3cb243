/*
 * Gson-mapped income summary: nullable description text plus income and index rates, each a
 * value-and-ct pair.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

class IncomeResp(
        @SerializedName("descText")
        val descText: String?,
        @SerializedName("incomeRate")
        val incomeRate: RateResp?,
        @SerializedName("indexRate")
        val indexRate: RateResp?
)
