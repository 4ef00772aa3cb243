/*
 * News list for one security inside a SecurityNewsListView. requestNews builds a category from the
 * market code plus the security code. It asks the repository for 14 notices after the last item's
 * id, or after "0" when the list is empty, and keeps the Disposable for onDestroy. Opening an item
 * always goes to the in-app detail screen, titled with the security title only when a security
 * name is present.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.text.TextUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.rx.RxTransformers;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.ui.market.InfoListDetailActivity;
import com.zenbedex.ui.market.finance.SecurityNewsRepository;
import com.zenbedex.ui.market.viewmodel.SecurityListInfoItem;

import io.reactivex.disposables.Disposable;

public class NewsListPresenter extends SecurityNewsListView {

    private final SecurityNewsRepository loader = new SecurityNewsRepository(this);
    private Disposable disposable;

    public NewsListPresenter(Context context, SecurityBasicInfo basicInfo, String pageName) {
        super(context, basicInfo, pageName);
    }

    @Override
    public void openItem(SecurityListInfoItem item) {
        String title;
        // With an empty or null security name, the detail screen gets an empty title instead of
        // getSecurityTitle.
        if (!TextUtils.isEmpty(securityInfo.getSecurityName())) {
            title = getSecurityTitle();
        } else {
            title = "";
        }
        InfoListDetailActivity.startDetail(getContext(), item, securityInfo, 2, title);

    }

    @Override
    public void onShow() {
        super.onShow();
        EventTracker.onEvent(getContext(), "V2_T3_17_004");
    }

    @Override
    public String getEmptyHint() {
        // Only a marketCode exactly equal to "hk" takes the ServerConfig value; any other code,
        // including "HK", uses the string resource. A null marketCode throws a
        // NullPointerException here.
        if (securityInfo.marketCode.equals("hk")) {
            return ServerConfig.getInstance().getMaskedAccount();
        }
        return getString(R.string.hs_notice_bottom_hint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxTransformers.disposeQuietly(disposable);
    }

    @Override
    public void requestNews() {
        // Example: marketCode "sz" and securityCode "000001" give the category "sz000001".
        String category = securityInfo.marketCode + securityInfo.securityCode;
        SecurityListInfoItem last = getLastItem();
        // With no items loaded yet, "0" is sent as the last id.
        String lastId = last != null ? last.id : "0";
        disposable = loader.loadMarketNotices(category, lastId, 14);
    }
}
