/*
 * Base holder for recommended info items that wires up opening and sharing and binds the source
 * line, leaving the rest to subclasses. A row click opens the item's content URL in JockeyActivity
 * together with its stock list as JSON. It then reports the click, tracks an event and flags
 * InfoCache as being in a detail page. The share button, shown only when the debug share flag is
 * on, opens a ShareDialog that passes the chosen app id to shareItem.
 */
package com.zenbedex.ui.information.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.auth.AuthHandler;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.core.base.ShareActivity;
import com.zenbedex.http.model.information.CollectInfoQueryReq;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.jockey.ShareDialog;
import com.zenbedex.middleware.EventTracker;
import cn.belnorex.logger.LoggerFacade;
import com.zenbedex.ui.information.ClickReporter;
import com.zenbedex.ui.information.cache.InfoCache;
import com.zenbedex.widget.list.BindableViewHolder;

import java.util.HashMap;
import java.util.Locale;

public abstract class InfoItemViewHolder extends BindableViewHolder<InfoResp.InfoItemModel> {

    /**
     * Passed as the callback for each share; it declares no methods of its own.
     */
    public static class EmptyShareListener implements AuthHandler.AuthCallback {}
    
    private final TextView sourceView;

    public InfoItemViewHolder(View view) {
        super(view);

        sourceView = view.findViewById(R.id.source);
        
        view.setOnClickListener(v -> {
            InfoResp.InfoItemModel data = (InfoResp.InfoItemModel) getData();
            // Opening needs bound data, an Activity context and a non-empty content URL; anything
            // else returns before any reporting or tracking.
            if (data == null || !(v.getContext() instanceof Activity)) {
                return;
            }

            if (TextUtils.isEmpty(data.contentUrl)) {
                LoggerFacade.debug("content data = %s, url is empty");
                return;
            }

            // onItemOpened
            onItemOpened(data);

            CollectInfoQueryReq param;
            // Banner items, matched case-insensitively, open with a null collection request. Other
            // items get one keyed by their id with source "choiceness".
            if ("banner".equalsIgnoreCase(data.type)) {
                param = null;
            } else {
                param = new CollectInfoQueryReq(
                        "0", 
                        String.valueOf(data.id),
                        "choiceness");
            }
            ClickReporter.reportRecommendClick(String.valueOf(data.id), "0", "choiceness");
            JockeyActivity.openWithStockInfos(v.getContext(), data.contentUrl, param, JsonUtil.toJson(data.stockList));

            HashMap<String, String> map = new HashMap<>();
            map.put("type", data.type);
            EventTracker.track(BaseApplication.getAppContext(), "V2_T6_04_002", map);
            InfoCache.getInstance().setInDetailPage(true);
        });

        ImageView share = view.findViewById(R.id.share);
        share.setVisibility(DebugFlags.instance.isShareEnabled() ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> {
            InfoResp.InfoItemModel data = (InfoResp.InfoItemModel) getData();
            // Sharing needs a ShareActivity context, which is cast and captured for the dialog's
            // callback.
            if (data == null || !(v.getContext() instanceof ShareActivity)) {
                return;
            }

            ShareActivity context = (ShareActivity) v.getContext();
            // The callback receives the chosen app id. It shares first, then adds a tracking event
            // only for the WXSession and WXTimeline ids.
            ShareDialog shareDialog = new ShareDialog(v.getContext(), (appId) -> {
                shareItem(context, appId, data);

                if ("WXSession".equals(appId)) {
                    // 微信分享
                    LoggerFacade.info("jockey WX_SESSION share");
                    EventTracker.track(BaseApplication.getAppContext(), "V2_T6_04_005");

                } else if ("WXTimeline".equals(appId)) {
                    LoggerFacade.info("jockey WX_TIMELINE share");
                    EventTracker.track(BaseApplication.getAppContext(), "V2_T6_04_006");
                }
            });
            shareDialog.showWhatsAppOption();
            shareDialog.show();

            HashMap<String, String> map = new HashMap<>();
            map.put("type", data.type);
            EventTracker.track(BaseApplication.getAppContext(), "V2_T6_04_003", map);
        });
    }

    /**
     * Author and publisher are sent as empty strings, and the content URL fills both URL
     * arguments. Top news and research share the item's thumbnail URL through loadThumbAndShare.
     * Other types share a bundled icon bitmap from getIconBitmap through shareContent.
     */
    protected void shareItem(ShareActivity context, String appId, InfoResp.InfoItemModel data) {
        String title = data.title;

        String description = data.desc;
        String shareUrl = data.contentUrl;
        String mediaName = "";
        String publisher = "";

        if (isTopOrResearch(data.type)) {
            context.loadThumbAndShare(appId,
                    "webpage",
                    title,
                    description,
                    data.thumbnailUrl, // only load thumbnail in top news or research
                    shareUrl,
                    null,
                    mediaName, 
                    publisher,
                    shareUrl,
                    new EmptyShareListener());

        } else {
            context.shareContent(appId,
                    "webpage",
                    title,
                    description,
                    getIconBitmap(context, data.type),
                    shareUrl,
                    null,
                    mediaName,
                    publisher,
                    shareUrl,
                    new EmptyShareListener());
        }
    }

    /**
     * is top news or research report?
     * @param type info type
     * @return if true load the thumbnail of info or not
     */
    private boolean isTopOrResearch(String type) {
        // Matching is exact and case-sensitive, unlike getIconBitmap. Type "Research" returns
        // false here and so takes the bundled-icon path, where lowercasing then picks
        // share_info_icon.
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "topnews":
            case "research":
                return true;

            default:
                return false;
        }
    }

    /**
     * share type default icon
     * @param ctx  activity context
     * @param type share content type
     * @return icon bitmap
     */
    private Bitmap getIconBitmap(Context ctx, String type) {
        int iconResId;
        if (TextUtils.isEmpty(type)) {
            iconResId = R.drawable.header;
        } else {
            // Lowercased with Locale.ROOT so the match does not depend on the device language.
            switch (type.toLowerCase(Locale.ROOT)) {
                case "calendar":
                case "stockmove":
                case "research":
                case "bignews":
                case "observation":
                case "bigfirmreport":
                case "investdecision":
                case "microreport":
                    // use the general share icon
                    iconResId = R.drawable.share_info_icon;
                    break;

                // An empty type, "banner" and any unlisted type all fall back to the header
                // drawable.
                case "banner":
                default:
                    // use the header icon
                    iconResId = R.drawable.header;
            }
        }

        return BitmapFactory.decodeResource(ctx.getResources(), iconResId);
    }

    @Override
    public void onBindData(InfoResp.InfoItemModel data, int position) {
        setTextOrHide(sourceView, formatSourceLine(data.author, data.updateFlag));
        // The top icon is set or cleared on every bind, so a recycled holder never keeps it from
        // an earlier item.
        sourceView.setCompoundDrawablesWithIntrinsicBounds(data.isTop ? R.drawable.news_icon_top : 0, 0, 0, 0);
    }

    /**
     * Empty parts become null so they drop out of the join. Examples: ("Desk", "10:30") gives
     * "Desk | 10:30", ("", "10:30") gives "10:30", and two empty parts give null.
     */
    protected String formatSourceLine(String author, String time) {
        if (TextUtils.isEmpty(author)) {
            author = null;
        }
        if (TextUtils.isEmpty(time)) {
            time = null;
        }
        if (author != null && time != null) {
            return String.format("%s | %s", author, time);
        } else {
            return author != null ? author : time;
        }
    }

    /**
     * Hook run after the open checks pass and before the click is reported; empty by default.
     */
    protected void onItemOpened(InfoResp.InfoItemModel data) {}
}
