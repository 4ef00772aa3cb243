/*
 * Supplies one BusinessCompositionDetailLayout page per entry of the view model's year list. Each
 * page is built from that year's DateValue and the YearBusinessItem stored under its formatted
 * key. Each page also gets a callback that puts a key and value into that same map, so a page
 * rebuilt later for that key finds what was stored. Live pages are tracked by position so the page
 * that becomes primary can be refreshed, and cancelRequest is called on a page when it is
 * destroyed.
 */
package com.zenbedex.ui.market.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.viewmodel.BusinessReport;
import com.zenbedex.ui.market.viewmodel.DateValue;
import com.zenbedex.ui.market.viewmodel.YearBusinessItem;
import com.zenbedex.ui.market.widget.BusinessCompositionDetailLayout;

public class MarketPagerAdapter extends PagerAdapter {

    private BusinessReport viewModel;
    private Context context;
    private SparseArray<BusinessCompositionDetailLayout> pages = new SparseArray<>();
    /**
     * -2 matches no real page position, so the first setPrimaryItem call always refreshes its
     * page.
     */
    private int currentPosition = -2;
    private String marketId;
    private String marketType;

    public MarketPagerAdapter(Context context, String marketId,
                              String marketType, BusinessReport viewModel) {
        this.context = context;
        this.marketId = marketId;
        this.marketType = marketType;
        this.viewModel = viewModel;
    }

    @Override
    public int getCount() {
        return viewModel.getYearModelList().size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Dropped before the rebuild; together with POSITION_NONE every page is recreated, so no
        // stale layout stays in the map.
        pages.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every existing page is outdated, so a data change
        // rebuilds all pages instead of keeping old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DateValue dateValue = viewModel.getYearModelList().get(position);
        String key = MainBusinessHelper.formatKey(dateValue);
        YearBusinessItem yearBusinessItem = viewModel.getMainBusinessItemMap().get(key);
        BusinessCompositionDetailLayout businessCompositionDetailLayout = new BusinessCompositionDetailLayout(container.getContext(),
                marketId, marketType, dateValue,  yearBusinessItem, (k, value) -> viewModel.getMainBusinessItemMap().put(k, value));
        pages.put(position, businessCompositionDetailLayout);
        container.addView(businessCompositionDetailLayout);
        return businessCompositionDetailLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BusinessCompositionDetailLayout view = (BusinessCompositionDetailLayout) object;
        if (view != null) {
            // Cancels the page's pending load before it leaves the container.
            view.cancelRequest();
        }
        pages.remove(position);
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return MainBusinessHelper.formatReportTitle(context, viewModel.getYearModelList().get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Refreshes only when the primary page changes; currentPosition is not reset by
        // notifyDataSetChanged, so a rebuilt page at the same position is not refreshed by this
        // method.
        if (currentPosition != position) {
            currentPosition = position;
            BusinessCompositionDetailLayout view = pages.get(position);
            if (view != null) {
                view.refresh();
            }
        }
    }

}
