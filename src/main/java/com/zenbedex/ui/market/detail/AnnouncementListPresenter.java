/*
 * Loads and opens announcement items for one security inside a SecurityNewsListView. requestNews
 * asks the repository for the next 14 notices after the last item's id, and keeps the Disposable
 * so onDestroy can dispose of it. An item without a link opens the in-app detail screen. An item
 * with a link is sent as a VIEW intent for its URI.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.ui.market.finance.SecurityNewsRepository;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;
import com.zenbedex.util.SystemUtils;

import io.reactivex.disposables.Disposable;

public class AnnouncementListPresenter extends SecurityNewsListView {


    /**
     * The repository is built with this view as its argument, at field initialisation, before the
     * constructor body runs.
     */
    private final SecurityNewsRepository loader = new SecurityNewsRepository(this);
    private Disposable disposable;

    public AnnouncementListPresenter(Context context, SecurityBasicInfo basicInfo, String pageName) {
        super(context, basicInfo, pageName);
    }


    @Override
    public void openItem(SecurityListInfoItem item) {
        if (TextUtils.isEmpty(item.link)) {
            // Detail mode 3 is passed here, where NewsListPresenter passes 2 for its items.
            InfoListDetailActivity.startDetail(getContext(), item, securityInfo, 3, getSecurityTitle());
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(item.link));
            SystemUtils.startActivityIfResolvable(getContext(), intent);

        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Logs a tracking event each time the list is shown, after the parent's onShow has run.
        EventTracker.onEvent(getContext(), "V2_T3_17_005");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(disposable);
    }

    @Override
    public void requestNews() {
        // Each call replaces the stored Disposable, so only the latest request is disposed in
        // onDestroy.
        disposable = loader.loadSecurityInfoNotices(securityInfo, getLastItemId(), 14);
    }
}
