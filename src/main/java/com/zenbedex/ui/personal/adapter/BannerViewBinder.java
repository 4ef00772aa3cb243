/*
 * Turns a BannerList into pages of a LoopViewPager inside a personal-tab row. Creation sizes the
 * pager, clears the indicator and hooks a PagerPageListener to it. Each bind rebuilds the page
 * list from the banner responses. The binder also keeps the holder it last bound, so the screen's
 * onResume and onPause can drive that pager's auto scroll.
 */
package com.zenbedex.ui.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbedex.R;
import com.zenbedex.http.model.misc.MyBannerResp;
import com.zenbedex.ui.personal.account2.BannerList;
import com.zenbedex.ui.portfolio.widget.CircleIndicator;
import com.zenbedex.widget.LoopViewPager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder<BannerList, BannerViewBinder.BannerViewHolder> {
    /**
     * Holds only the most recently bound holder; before any bind it is null, and the lifecycle
     * methods then do nothing.
     */
    private BannerViewHolder holder;


    @Override protected BannerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_personal_tab_banner, parent, false);
        BannerViewHolder holder = new BannerViewHolder(v);
        // Clears leftover indicator children before the page listener is attached.
        holder.indicator.removeAllViews();
        holder.viewPager.setHeightRatio(0.2f);
        holder.viewPager.setIndicator(new PagerPageListener(this, holder));
        return holder;
    }

    @Override protected void onBindViewHolder(@NonNull BannerViewHolder holder, @NonNull BannerList banner) {
        // The banner list must be non-null; an empty list gives the pager an empty data list.
        List<MyBannerResp> banners = banner.getBanners();
        this.holder = holder;
        List<LoopViewPager.BannerItem> bannerList = new ArrayList<>();
        for (MyBannerResp bannerResp : banners) {
            // Each page gets the row's context, the image URL and the jump URL, in the order the
            // responses arrive.
            bannerList.add(new LoopViewPager.BannerItem(holder.itemView.getContext(),
                    bannerResp.getImageUrl(),
                    bannerResp.getJumpUrl()));
        }
        holder.viewPager.setDataList(bannerList);
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        LoopViewPager viewPager;
        CircleIndicator indicator;

        public BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (LoopViewPager) itemView.findViewById(R.id.loop_view_pager);
            indicator = (CircleIndicator) itemView.findViewById(R.id.indicator);
        }
    }

    public void onResume() {
        if (holder != null) {
            holder.viewPager.stopAutoScroll();
        }
    }

    public void onPause() {
        if (holder != null) {
            holder.viewPager.startAutoScroll();
        }
    }
}
