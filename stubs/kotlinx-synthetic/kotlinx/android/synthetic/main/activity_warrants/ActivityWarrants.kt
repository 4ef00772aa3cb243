// Stand-in for the Kotlin Android Extensions view properties of layout/activity_warrants.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_warrants

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import com.zenbedex.widget.horizontalscrollview.LinkageHorizontalScrollView
import com.zenbedex.widget.market.NonSlidingViewPager
import com.zenbedex.widget.market.WarrantRangeFilterLayout
import kotlinx.android.synthetic.cachedView

val Activity.stock_info_container: View get() = cachedView(R.id.stock_info_container)
val Activity.tv_change_object: View get() = cachedView(R.id.tv_change_object)
val Activity.tv_stock_name: TextView get() = cachedView(R.id.tv_stock_name)
val Activity.tv_current_price: TextView get() = cachedView(R.id.tv_current_price)
val Activity.rich_frame_layout: RichFrameLayout get() = cachedView(R.id.rich_frame_layout)
val Activity.select_box: RadioGroup get() = cachedView(R.id.select_box)
val Activity.rb_all: RadioButton get() = cachedView(R.id.rb_all)
val Activity.rb_call: RadioButton get() = cachedView(R.id.rb_call)
val Activity.rb_put: RadioButton get() = cachedView(R.id.rb_put)
val Activity.rb_bull: RadioButton get() = cachedView(R.id.rb_bull)
val Activity.rb_bear: RadioButton get() = cachedView(R.id.rb_bear)
val Activity.cb_filter: CheckBox get() = cachedView(R.id.cb_filter)
val Activity.header_scroll_view: LinkageHorizontalScrollView get() = cachedView(R.id.header_scroll_view)
val Activity.right_title_container: LinearLayout get() = cachedView(R.id.right_title_container)
val Activity.view_pager: NonSlidingViewPager get() = cachedView(R.id.view_pager)
val Activity.filter_container: View get() = cachedView(R.id.filter_container)
val Activity.range_filter_container: View get() = cachedView(R.id.range_filter_container)
val Activity.open_issuer: View get() = cachedView(R.id.open_issuer)
val Activity.issuer_recycler_view: RecyclerView get() = cachedView(R.id.issuer_recycler_view)
val Activity.rg_maturity: RadioGroup get() = cachedView(R.id.rg_maturity)
val Activity.rg_money: RadioGroup get() = cachedView(R.id.rg_money)
val Activity.rg_leverage: RadioGroup get() = cachedView(R.id.rg_leverage)
val Activity.filter_strike_price: WarrantRangeFilterLayout get() = cachedView(R.id.filter_strike_price)
val Activity.filter_outstanding_ratio: WarrantRangeFilterLayout get() = cachedView(R.id.filter_outstanding_ratio)
val Activity.filter_exchange_ratio: WarrantRangeFilterLayout get() = cachedView(R.id.filter_exchange_ratio)
val Activity.filter_premium_ratio: WarrantRangeFilterLayout get() = cachedView(R.id.filter_premium_ratio)
val Activity.filter_reclaim_price: WarrantRangeFilterLayout get() = cachedView(R.id.filter_reclaim_price)
val Activity.filter_reclaim_price_differ_ratio: WarrantRangeFilterLayout get() = cachedView(R.id.filter_reclaim_price_differ_ratio)
val Activity.filter_implied_volatility: WarrantRangeFilterLayout get() = cachedView(R.id.filter_implied_volatility)
val Activity.tv_reset: TextView get() = cachedView(R.id.tv_reset)
val Activity.tv_submit: TextView get() = cachedView(R.id.tv_submit)
