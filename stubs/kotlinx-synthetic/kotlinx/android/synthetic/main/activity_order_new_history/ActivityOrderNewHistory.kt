// Stand-in for the Kotlin Android Extensions view properties of layout/activity_order_new_history.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_order_new_history

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.zenbedex.R
import com.zenbedex.ui.trade.widget.OrderTimeFilterView
import com.zenbedex.widget.SelectionLayout
import com.zenbedex.widget.market.PinnedSectionListView
import kotlinx.android.synthetic.cachedView

val Activity.backwards: View get() = cachedView(R.id.backwards)
val Activity.selector_container_layout: ViewGroup get() = cachedView(R.id.selector_container_layout)
val Activity.market_selector: RadioGroup get() = cachedView(R.id.market_selector)
val Activity.market_selection: SelectionLayout get() = cachedView(R.id.market_selection)
val Activity.stock_selector: ViewGroup get() = cachedView(R.id.stock_selector)
val Activity.stock_selection: SelectionLayout get() = cachedView(R.id.stock_selection)
val Activity.date_selector: OrderTimeFilterView get() = cachedView(R.id.date_selector)
val Activity.time_selection: SelectionLayout get() = cachedView(R.id.time_selection)
val Activity.pinned_list_view: PinnedSectionListView get() = cachedView(R.id.pinned_list_view)
