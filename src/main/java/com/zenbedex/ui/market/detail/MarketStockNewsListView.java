/*
 * Concrete news list for one stock. The base list decides when a page is needed and calls
 * requestNews; this subclass loads that page through a repository and keeps the request handle. It
 * also routes a tapped item either to a web view or to the in-app detail screen. The pending
 * request is disposed when the view is destroyed.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.text.TextUtils;

import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.ui.market.action.TabFrameFactory;
import com.zenbedex.ui.market.finance.SecurityNewsRepository;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MarketStockNewsListView extends SecurityNewsListView {

    /**
     * Built with this view, which is the base class's ResponseCallback for news pages.
     */
    private final SecurityNewsRepository newsLoader = new SecurityNewsRepository(this);
    /**
     * Handle of the latest page request; each requestNews call overwrites it and onDestroy
     * disposes it.
     */
    private Disposable request;

    public MarketStockNewsListView(Context context, SecurityBasicInfo info, String title) {
        super(context, info, title);
    }


    @Override
    public void openItem(SecurityListInfoItem item) {
        // Items whose source passes the third-access-level check open a server-built URL keyed
        // only by the item id; their own link is ignored.
        if (TabFrameFactory.isThirdAccessLevel(item.newsSource)) {
            Map<String, String> map = new HashMap<>();
            map.put("id", item.id);
            RouteBuilder builder = RouteManager.route("WebView");
            builder.withString("url", ServerConfig.getInstance().buildUrl(map));
            builder.withBoolean("allow_set_background", false);
            builder.withString("customizedTitle", BaseApplication.getStringRes(R.string.details));
            builder.go(getContext());
        } else {
            // Items without a link open the native detail screen, given the item, the stock info,
            // the literal 1 and the "name(code)" title.
            if (TextUtils.isEmpty(item.link)) {
                InfoListDetailActivity.startDetail(getContext(), item, securityInfo, 1, getSecurityTitle());
            } else {
                RouteBuilder builder = RouteManager.route("WebView");
                builder.withString("url", item.link);
                builder.withBoolean("allow_set_background", false);
                builder.withString("customizedTitle", BaseApplication.getStringRes(R.string.details));
                builder.go(getContext());
            }
        }
    }


    @Override
    public void onShow() {
        super.onShow();
        EventTracker.track(getContext(), "V2_T3_17_003");
    }

    @Override
    public void requestNews() {
        // Cursor paging: the last loaded item's id (null on the first page) and a page size of 14,
        // which matches the size the base class uses to decide the list is finished.
        request = newsLoader.loadSecurityNews(securityInfo,
                getLastItemId(), 14);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load that may still be pending once the view itself is torn down.
        RxTransformers.disposeQuietly(request);
    }
}
