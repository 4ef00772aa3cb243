/*
 * Handles a clear event from a range filter layout by rebuilding all seven range fields of the
 * activity's draft filter model. Each field is built from the min and max values its layout shows
 * at that moment, and warrants are then reloaded with the draft. Every range is reassigned, not
 * only the one that was cleared, so after this call the draft matches all seven layouts.
 */
package com.zenbedex.ui.market.warrants

import com.zenbedex.R
import com.zenbedex.http.model.market.WarrantsFilterModel
import com.zenbedex.widget.keyboard.KeyboardEditText
import com.zenbedex.widget.market.WarrantRangeFilterLayout

class WarrantRangeChangeListener(private val activity: WarrantsActivity): WarrantRangeFilterLayout.MultiFocusChangeListener {
    override fun onClear() {
        with(activity) {
            // Each field comes from WarrantsFilterModel.getRangeModel(minValue, maxValue) of the
            // layout with the matching id, and the draft model is changed in place. A range that
            // has been added to the draft needs its own assignment here, or a clear would leave
            // its old value in the draft.
            draftFilterModel.strikePrice = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_strike_price).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_strike_price).maxValue)
            draftFilterModel.outstandingRatio = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_outstanding_ratio).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_outstanding_ratio).maxValue)
            draftFilterModel.exchangeRatio = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_exchange_ratio).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_exchange_ratio).maxValue)
            draftFilterModel.premiumRatio = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_premium_ratio).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_premium_ratio).maxValue)
            draftFilterModel.reclaimPrice = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_reclaim_price).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_reclaim_price).maxValue)
            draftFilterModel.reclaimPriceDifferRatio = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_reclaim_price_differ_ratio).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_reclaim_price_differ_ratio).maxValue)
            draftFilterModel.impliedVolatility = WarrantsFilterModel.getRangeModel(
                findViewById<WarrantRangeFilterLayout>(R.id.filter_implied_volatility).minValue,
                findViewById<WarrantRangeFilterLayout>(R.id.filter_implied_volatility).maxValue)
            // Loads from draftFilterModel rather than filterModel, which the sort listener uses,
            // so the just-rebuilt ranges are what this load receives. It also passes true as the
            // second argument.
            loadWarrants(draftFilterModel, true)
        }
    }

    override fun onFocusStateChanged(v: KeyboardEditText, hasFocus: Boolean) {
    }
}
