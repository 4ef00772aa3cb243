// Stand-in for the Kotlin Android Extensions view properties of layout/activity_warrants.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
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

val Activity.stock_info_container: View get() = findViewById(R.id.stock_info_container)
val Activity.tv_change_object: View get() = findViewById(R.id.tv_change_object)
val Activity.tv_stock_name: TextView get() = findViewById(R.id.tv_stock_name)
val Activity.tv_current_price: TextView get() = findViewById(R.id.tv_current_price)
val Activity.rich_frame_layout: RichFrameLayout get() = findViewById(R.id.rich_frame_layout)
val Activity.select_box: RadioGroup get() = findViewById(R.id.select_box)
val Activity.rb_all: RadioButton get() = findViewById(R.id.rb_all)
val Activity.rb_call: RadioButton get() = findViewById(R.id.rb_call)
val Activity.rb_put: RadioButton get() = findViewById(R.id.rb_put)
val Activity.rb_bull: RadioButton get() = findViewById(R.id.rb_bull)
val Activity.rb_bear: RadioButton get() = findViewById(R.id.rb_bear)
val Activity.cb_filter: CheckBox get() = findViewById(R.id.cb_filter)
val Activity.header_scroll_view: LinkageHorizontalScrollView get() = findViewById(R.id.header_scroll_view)
val Activity.right_title_container: LinearLayout get() = findViewById(R.id.right_title_container)
val Activity.view_pager: NonSlidingViewPager get() = findViewById(R.id.view_pager)
val Activity.filter_container: View get() = findViewById(R.id.filter_container)
val Activity.range_filter_container: View get() = findViewById(R.id.range_filter_container)
val Activity.open_issuer: View get() = findViewById(R.id.open_issuer)
val Activity.issuer_recycler_view: RecyclerView get() = findViewById(R.id.issuer_recycler_view)
val Activity.rg_maturity: RadioGroup get() = findViewById(R.id.rg_maturity)
val Activity.rg_money: RadioGroup get() = findViewById(R.id.rg_money)
val Activity.rg_leverage: RadioGroup get() = findViewById(R.id.rg_leverage)
val Activity.filter_strike_price: WarrantRangeFilterLayout get() = findViewById(R.id.filter_strike_price)
val Activity.filter_outstanding_ratio: WarrantRangeFilterLayout get() = findViewById(R.id.filter_outstanding_ratio)
val Activity.filter_exchange_ratio: WarrantRangeFilterLayout get() = findViewById(R.id.filter_exchange_ratio)
val Activity.filter_premium_ratio: WarrantRangeFilterLayout get() = findViewById(R.id.filter_premium_ratio)
val Activity.filter_reclaim_price: WarrantRangeFilterLayout get() = findViewById(R.id.filter_reclaim_price)
val Activity.filter_reclaim_price_differ_ratio: WarrantRangeFilterLayout get() = findViewById(R.id.filter_reclaim_price_differ_ratio)
val Activity.filter_implied_volatility: WarrantRangeFilterLayout get() = findViewById(R.id.filter_implied_volatility)
val Activity.tv_reset: TextView get() = findViewById(R.id.tv_reset)
val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)
