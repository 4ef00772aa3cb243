/*
 * Holds the warrant filter criteria, with Gson mapping most properties to JSON keys that differ
 * from their Kotlin names. Every criterion is nullable, and null means that criterion is unset.
 * isDefault is true only when all eleven are null, and setToDefault restores that state.
 * getRangeModel builds the range criteria, while setTo replaces this instance's criteria with
 * another's.
 */
package com.zenbedex.http.model.market

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class WarrantsFilterModel(
        @SerializedName("issuer")
        var issuers: List<String>? = null,
        @SerializedName("maturity")
        var maturityDayType: Int? = null,
        @SerializedName("itm")
        var inOutType: Int? = null,
        @SerializedName("gearing")
        var leverageRatioType: Int? = null,
        @SerializedName("strikePrice")
        var strikePrice: RangeModel? = null,
        @SerializedName("outStandingPct")
        var outstandingRatio: RangeModel? = null,
        @SerializedName("cvrtRatio")
        var exchangeRatio: RangeModel? = null,
        @SerializedName("premium")
        var premiumRatio: RangeModel? = null,
        @SerializedName("callLevel")
        var reclaimPrice: RangeModel? = null,
        @SerializedName("spot")
        var reclaimPriceDifferRatio: RangeModel? = null,
        @SerializedName("iv")
        var impliedVolatility: RangeModel? = null
) : Serializable {

    companion object {
        fun getRangeModel(from: String?, to: String?): RangeModel? {

            // Example: (null, "5") yields a RangeModel with only the upper bound set, while (null,
            // null) yields null rather than an empty range, so isDefault can stay true.
            if (from == null && to == null) return null
            return RangeModel(from, to)
        }
    }

    /**
     * 是否是默认选项
     */
    val isDefault: Boolean
        get() = issuers == null && maturityDayType == null &&
                inOutType == null && leverageRatioType == null &&
                strikePrice == null && outstandingRatio == null &&
                exchangeRatio == null && premiumRatio == null &&
                reclaimPrice == null && reclaimPriceDifferRatio == null &&
                impliedVolatility == null

    /**
     * 赋值 [another]
     */
    fun setTo(another: WarrantsFilterModel) {
        // Assignments copy references, so the issuers list and the RangeModel objects become
        // shared with another rather than duplicated.
        issuers = another.issuers
        maturityDayType = another.maturityDayType
        inOutType = another.inOutType
        leverageRatioType = another.leverageRatioType
        strikePrice = another.strikePrice
        outstandingRatio = another.outstandingRatio
        exchangeRatio = another.exchangeRatio
        premiumRatio = another.premiumRatio
        reclaimPrice = another.reclaimPrice
        reclaimPriceDifferRatio = another.reclaimPriceDifferRatio
        impliedVolatility = another.impliedVolatility
    }

    /**
     * Clears the same eleven fields that isDefault checks, so isDefault reads true right after
     * this call.
     */
    fun setToDefault() {
        issuers = null
                maturityDayType = null
                inOutType = null
                leverageRatioType = null
                strikePrice = null
                outstandingRatio = null
                exchangeRatio = null
                premiumRatio = null
                reclaimPrice = null
                reclaimPriceDifferRatio = null
                impliedVolatility = null
    }

    /**
     * Either bound may be null on its own, and Serializable lets the enclosing model serialize the
     * ranges it holds.
     */
    class RangeModel(
            val from: String?,
            val to: String?
    ) : Serializable
}
