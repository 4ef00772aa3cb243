/*
 * Hands a ViewPager the views of a list of PicturePreviewItem, each view made lazily by its item.
 * setItems releases the old items' pictures before taking the new list. getItemPosition answering
 * POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged.
 */
package com.zenbedex.widget.picturepreview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of pictures for a ViewPager. */
public class PicturePreviewAdapter extends PagerAdapter {

    /**
     * The adapter's own copy; later changes to the list passed to setItems do not reach it.
     */
    private final List<PicturePreviewItem> items = new ArrayList<>();

    public PicturePreviewAdapter(Activity activity) {
    }

    public void setItems(List<PicturePreviewItem> newItems) {
        release();
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Stops the loads and lets go of the pictures. */
    public void release() {
        for (PicturePreviewItem item : items) {
            item.release();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The item's view is also the page key returned here, which matches the identity test in
        // isViewFromObject.
        View view = items.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
