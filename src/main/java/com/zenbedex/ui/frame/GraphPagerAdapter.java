/*
 * Pager adapter whose pages are ready-made View instances held in an owned list. The same View
 * object serves as the page key, so ViewPager adds and removes the views themselves. setViews
 * replaces the whole list and asks the pager to rebuild.
 */
package com.zenbedex.ui.frame;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphPagerAdapter extends PagerAdapter {

    /**
     * Owned copy of the pages; callers' lists are copied in, never kept.
     */
    private final List<View> views = new ArrayList<>();

    public GraphPagerAdapter() {
        this(Collections.emptyList());
    }

    public void setViews(List<View> views) {
        this.views.clear();
        this.views.addAll(views);
        // Triggers getItemPosition for each live page, so views no longer in the list get dropped.
        notifyDataSetChanged();
    }

    public View getView(int position) {
        return views.get(position);
    }

    public GraphPagerAdapter(List<View> views) {
        this.views.addAll(views);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each View can have only one parent, so a page view must not already sit in another
        // container.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // POSITION_NONE tells ViewPager to destroy a page whose view was removed by setViews.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the view itself, so identity comparison suffices.
        return view == o;
    }
}
