/*
 * Describes one row of the personal menu and builds the preset rows. A MenuEntry holds resource
 * ids, mutable display fields and an optional ContextConsumer that runs on click. The companion
 * factory maps an integer type to one preset entry, and each preset pairs fixed resources with a
 * singleton action object. MenuList uses the factory for its fixed rows and builds a separate
 * type-1 instance as its header.
 */
package com.zenbedex.ui.personal.account2

import android.graphics.drawable.Drawable
import com.zenbedex.R
import com.zenbedex.ui.personal.callback.ContextConsumer

/**
 * A plain class that does not override equals, so lists compare entries by identity. The icon,
 * summary and label fields are var so that a header entry can be updated in place.
 */
class MenuEntry(val type: Int = 0,
                val iconRes: Int = 0,
                val titleRes: Int = 0,
                val extraRes: Int = 0,
                var icon: Drawable? = null,
                var summary: String = "",
                val description: String = "",
                val highlighted: Boolean = false,
                var label: String = "",
                val action: ContextConsumer? = null) {

    companion object MenuEntryFactory {
        /**
         * Accepted types are 1, 3, 4, 5, 6 and 7; type 2 or any other value throws
         * IllegalArgumentException. The argument only chooses a builder, so every built entry
         * keeps the default type 0.
         */
        fun create(type: Int): MenuEntry = when (type) {
            1 -> createEventCenterEntry()
            3 -> createSchoolEntry()
            4 -> createVirtualTradingEntry()
            5 -> createCollectedInfoEntry()
            6 -> createHelpServiceEntry()
            7 -> createOpenAccountGuideEntry()
            else -> throw IllegalArgumentException("illegal type, can not find matched bean")
        }

        private fun createEventCenterEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.event_nor,
                titleRes = R.string.event_center, action = EventCenterAction)

        private fun createHelpServiceEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.help_white_normal,
                titleRes = R.string.help_service, action = HelpServiceAction)

        private fun createVirtualTradingEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.mock_trade_normal,
                titleRes = R.string.mock_trade, highlighted = true, action = VirtualTradingAction)

        private fun createCollectedInfoEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.my_collection_normal,
                titleRes = R.string.my_collection, highlighted = true, action = CollectedInfoAction)

        private fun createOpenAccountGuideEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.icon_open_account_guide,
                titleRes = R.string.trade_open_account_guide, action = OpenAccountGuideAction)

        private fun createSchoolEntry(): MenuEntry = MenuEntry(iconRes = R.drawable.yy_school_normal,
                titleRes = R.string.yy_school, extraRes = R.string.stock_invest_learn, action = SchoolAction)
    }
}
