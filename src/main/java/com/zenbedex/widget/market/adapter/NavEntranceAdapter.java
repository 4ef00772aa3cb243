/*
 * Shows a list of navigation entrances as tiles, each with an icon, a title and a "new" badge.
 * setData stores the response and a key prefix, then redraws the whole list. Each bind copies the
 * current prefix into the holder first. The badge compares the entrance's update time with the
 * time saved on disk under the prefix plus the entry URL. A click saves that time, hides the
 * badge, tracks the event and opens the URL.
 */
package com.zenbedex.widget.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbedex.R;
import com.zenbedex.base.cache.CompanyKeys;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.http.model.market.MarketNavigationEntranceResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.widget.badgeView.BadgeImageView;

public class NavEntranceAdapter extends RecyclerView.Adapter<NavEntranceAdapter.EntranceViewHolder> {
    /**
     * Null until setData is called; getItemCount then reports zero items, so nothing is bound.
     */
    private MarketNavigationEntranceResp navResponse;
    private String cachePrefix;

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        // This must run before bind, because isUpdated and markUpdated read the prefix to build
        // their disk key.
        holder.cachePrefix = cachePrefix;
        if (navResponse.getEntrances() != null) {
            holder.bind(navResponse.getEntrances().get(position));
        }
    }

    @Override
    public int getItemCount() {
        return navResponse != null && navResponse.getEntrances() != null ? navResponse.getEntrances().size() : 0;
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder builds its badge keys from the cachePrefix, which is refreshed on every bind.
        return new EntranceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_nav, parent, false), cachePrefix);
    }

    public void setData(MarketNavigationEntranceResp navResponse, String cachePrefix) {
        this.navResponse = navResponse;
        this.cachePrefix = cachePrefix;
        notifyDataSetChanged();
    }

    static class EntranceViewHolder extends RecyclerView.ViewHolder {
        private BadgeImageView icon;
        private TextView title;
        private String cachePrefix;

        EntranceViewHolder(View itemView, String cachePrefix) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_nav_icon);
            title = itemView.findViewById(R.id.tv_nav_title);
            this.cachePrefix = cachePrefix;
        }

        // the entry is new when its update time is later than the one stored at the last click
        private boolean isUpdated(MarketNavigationEntranceResp.EntrancesBean data) {
            // Entrances that share a prefix and entry URL share one stored time. Example: stored
            // 100 and update time 150 gives 150 > 100, so the badge shows; once 150 is stored, 150
            // > 150 is false and the badge stays hidden.
            long cacheUpdateTime = DiskCache.getInstance(itemView.getContext()).getLong(CompanyKeys.concatKey(cachePrefix, data.getEntryUrl()));
            return data.getUpdateTime() > cacheUpdateTime;
        }

        public void bind(MarketNavigationEntranceResp.EntrancesBean data) {
            final Context context = itemView.getContext();
            RequestOptions options = new RequestOptions().placeholder(R.drawable.none_banner);
            Glide.with(context).load(data.getEntryIcon()).apply(options).into(icon);
            icon.setBadgeShown(isUpdated(data));
            title.setText(data.getEntryName());

            itemView.setOnClickListener(v -> {
                LoggerFacade.info("click entrance data = %s", data);
                EventTracker.track(context, data.getIdentifyId());
                // Hides the badge right away, without waiting for a rebind; markUpdated then saves
                // the time so later binds agree.
                icon.setBadgeShown(false);
                markUpdated(context, data);
                String entryUrl = data.getEntryUrl();
                // A null or empty URL still clears the badge and records the click, but opens
                // nothing.
                if (!TextUtils.isEmpty(entryUrl)) {
                    // app scheme goes through the router, anything else opens as a web page
                    if (entryUrl.startsWith("yfficbca")) {
                        RouteManager.route(entryUrl).go(context);
                    } else {
                        JockeyActivity.openUrl(context, entryUrl);
                    }
                }
            });
        }

        private void markUpdated(Context context, MarketNavigationEntranceResp.EntrancesBean data) {
            // Saves the entrance's own update time, so a later response that carries a newer time
            // shows the badge again.
            DiskCache.getInstance(context).putLong(CompanyKeys.concatKey(cachePrefix, data.getEntryUrl()), data.getUpdateTime());
        }
    }
}
