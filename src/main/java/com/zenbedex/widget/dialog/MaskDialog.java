/*
 * A dialog that shows a swipeable carousel of mask images, with one page and one indicator dot per
 * mask. onCreate inflates the layout and wires the pager, so setMasks must be called after
 * onCreate. setMasks rebuilds all pages and dots, then selects page 0. Thumbnails are fetched only
 * for the selected page, both in setMasks and in updateDots. Tapping an image tracks an event,
 * opens the mask's jump URL either through RouteManager or in JockeyActivity depending on its
 * prefix, and closes the dialog.
 */
package com.zenbedex.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.helper.MaskManager;
import com.zenbedex.http.model.misc.MaskResponseDataResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.frame.GraphPagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MaskDialog extends BaseDialog {

    private Context context;

    private GraphPagerAdapter adapter;

    private LinearLayout indicatorLayout;
    /**
     * indicatorIcons, photoViews and masks are kept index-aligned, so position i in each refers to
     * the same mask.
     */
    private List<ImageView> indicatorIcons = new ArrayList<>();
    private List<ImageView> photoViews = new ArrayList<>();
    private List<MaskResponseDataResp.Mask> masks = new ArrayList<>();

    private ViewPager viewPager;

    public MaskDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initViews() {
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        adapter = new GraphPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Page changes go through PageChangeForwarder, which receives this dialog.
        viewPager.addOnPageChangeListener(new PageChangeForwarder(this));
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Highlights exactly the dot at selectedIndex, for example dot 2 of 4, and sets the other
     * three to the normal image. Then it loads that page's thumbnail, even if it was loaded
     * before.
     */
    final void updateDots(int selectedIndex) {
        for (int i = 0; i < indicatorIcons.size(); i++) {
            if (selectedIndex == i) {
                indicatorIcons.get(i).setImageResource(R.drawable.dot_select);
            } else {
                indicatorIcons.get(i).setImageResource(R.drawable.dot_normal);
            }
        }
        loadThumbnail(selectedIndex);
    }

    /**
     * Empties both view lists and the indicator row so the dots from an earlier call are not kept
     * alongside the new ones.
     */
    private void clearViews() {
        indicatorIcons.clear();
        photoViews.clear();
        if (indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mask_layout);
        initViews();
    }

    public void setMasks(List<MaskResponseDataResp.Mask> masks) {
        // An empty list is ignored, and the current pages and masks stay as they were.
        if (masks.isEmpty()) {
            return;
        }
        this.masks = masks;
        // release data
        clearViews();
        List<View> views = new ArrayList<>();
        for (int i = 0; i < masks.size(); i++) {
            View itemView = View.inflate(context, R.layout.mask_image_item, null);
            ImageView ivPhoto = itemView.findViewById(R.id.mask_photo);
            photoViews.add(ivPhoto);
            views.add(itemView);
            MaskResponseDataResp.Mask mask = masks.get(i);
            // Each listener captures its own mask, so a tap always refers to the page it is on.
            ivPhoto.setOnClickListener(v -> {
                EventTracker.trackEvent(getContext(), "V2_T5_07_001", "maskid", mask.maskId);
                String url = mask.jumpUrl;
                // With no jump URL the tap is only tracked and the dialog stays open.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // URLs with this prefix go through RouteManager, and every other URL opens in
                // JockeyActivity.
                if (url.startsWith("yfficbca")) {
                    RouteManager.route(url).go();
                } else {
                    JockeyActivity.openUrl(context, url);
                }
                dismiss();
            });
            View indicatorView = View.inflate(context, R.layout.page_indicator, null);
            indicatorIcons.add(indicatorView.findViewById(R.id.indicator_icon));
            indicatorLayout.addView(indicatorView);
        }
        if (masks.size() == 1) {
            // A single page hides its lone dot with INVISIBLE, which still reserves the row's
            // space.
            indicatorLayout.setVisibility(View.INVISIBLE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        adapter.setViews(views);
        viewPager.setCurrentItem(0);
        // Page 0 is marked directly here instead of through updateDots, and its thumbnail is
        // loaded just below.
        indicatorIcons.get(0).setImageResource(R.drawable.dot_select);
        loadThumbnail(0);
    }

    private void loadThumbnail(int index) {
        ImageView target = photoViews.get(index);
        // The bitmap is applied on the main thread. A failure is only logged and leaves the image
        // view as it was.
        MaskManager.loadThumbnail(context, masks.get(index).thumbnailUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    target.setImageBitmap(bitmap);
                }, error -> {
                    LoggerFacade.verbose("error when getting mask picture, error = %s", error);
                });
    }

    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public int getType() {
        // Identifies this dialog as type 2 in the BaseDialog contract.
        return 2;
    }

    @Override
    public String getName() {
        return "MaskDialog";
    }
}
