/*
 * Maps the warrant type radio to a page from 0 to 4 and enables each range filter only for the
 * types it applies to. Reclaim price applies to all, bull and bear; implied volatility applies to
 * all, call and put. It then moves the view pager to that page.
 */
package com.zenbedex.ui.market.warrants

import android.widget.RadioGroup

import com.zenbedex.R
import com.zenbedex.widget.market.NonSlidingViewPager
import com.zenbedex.widget.market.WarrantRangeFilterLayout

internal class TypeRadioListener(private val activity: WarrantsActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedButtonId: Int) {
        // Ids that match no button keep the pager's current page, so the filters are set again
        // without moving.
        val type = when (checkedButtonId) {
            R.id.rb_all -> 0
            R.id.rb_call -> 1
            R.id.rb_put -> 2
            R.id.rb_bull -> 3
            R.id.rb_bear -> 4
            else -> activity.findViewById<NonSlidingViewPager>(R.id.view_pager).currentItem
        }

        activity.findViewById<WarrantRangeFilterLayout>(R.id.filter_reclaim_price)
                .setChildEnable(type == 0 || type == 3 || type == 4)
        activity.findViewById<WarrantRangeFilterLayout>(R.id.filter_implied_volatility)
                .setChildEnable(type == 0 || type == 1 || type == 2)


        //sync viewpager
        if (activity.findViewById<NonSlidingViewPager>(R.id.view_pager).currentItem != type) {
            // Switches only when the pager's page differs from type.
            activity.findViewById<NonSlidingViewPager>(R.id.view_pager).switchPage(type, false)
        }

    }
}
