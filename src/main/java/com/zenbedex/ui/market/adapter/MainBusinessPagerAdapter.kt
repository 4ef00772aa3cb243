/*
 * ViewPager adapter with one page per BusinessCategory, in list order. Each page is a newly
 * inflated MainBusinessCompositionItemView filled with its category. It is added to the container
 * when instantiated and removed when destroyed. The view itself is the page key, and titles come
 * from the category's order value.
 */
package com.zenbedex.ui.market.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.zenbedex.R
import com.zenbedex.ui.market.action.MainBusinessHelper
import com.zenbedex.ui.market.viewmodel.BusinessCategory
import com.zenbedex.ui.market.widget.MainBusinessCompositionItemView

class MainBusinessPagerAdapter(private val context: Context,
                               private val businessItems: List<BusinessCategory>) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return businessItems.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return MainBusinessHelper.getTypeName(context, businessItems[position].order)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast requires the layout's root to be a MainBusinessCompositionItemView;
        // attachToRoot is false, so the view is added by hand below.
        val view = LayoutInflater.from(container.context).inflate(R.layout.layout_main_business_composition_view, container, false) as MainBusinessCompositionItemView
        view.setData(businessItems[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, objects: Any) {
        container.removeView(objects as View)
    }
}
