/*
 * Frame that shows a security's dividend and company buy-back records as a grouped list that stays
 * expanded. Each onShow loads the rights from StockDataLoader for the current security, and shows
 * a loading dot first only while the adapter is empty. The loader reports back through onSuccess
 * or onError. onSuccess builds one group title per non-empty list, hands both lists to the
 * adapter, expands every group and adds the footer once. The retry listener repeats the same load
 * for whatever security is set at that moment.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.market.GetRightsResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.RightsDividendAdapter;
import com.zenbedex.ui.market.finance.StockDataLoader;
import com.zenbedex.ui.portfolio.contract.DataCallback;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class RightsDividendView extends BaseFrame implements DataCallback<GetRightsResp> {

    private Context context;
    private StockDataLoader rightsRepository;
    private ExpandableListView dividendListView;
    private RichFrameLayout stateFrame;
    private PlaceholderViewSwitcher stateHelper;
    private RightsDividendAdapter adapter;

    /**
     * Becomes true on the first success and is never reset. showError uses it to tell a failed
     * refresh apart from a failed first load.
     */
    private boolean loaded;
    private View footerView;
    private SecurityBasicInfo securityInfo;

    public RightsDividendView(Context context, SecurityBasicInfo basicInfo, String pageName) {
        super(View.inflate(context, R.layout.market_rights_frame, null), pageName);
        this.context = context;
        securityInfo = basicInfo;
        // initViews runs only after context and securityInfo are assigned, because it uses context
        // for the adapter and the footer inflation.
        initViews();
    }

    private void expandAllGroups(List<String> data) {
        for (int i = 0; i < data.size(); i++) {
            dividendListView.expandGroup(i);
        }
    }

    private void initViews() {
        rightsRepository = new StockDataLoader(this);
        stateFrame = (RichFrameLayout) findViewById(R.id.richFrameLayout);
        stateHelper = new PlaceholderViewSwitcher();
        dividendListView = (ExpandableListView) findViewById(R.id.expandableListView);
        adapter = new RightsDividendAdapter(context);
        dividendListView.setAdapter(adapter);
        // Returning true consumes every group click, so groups cannot collapse and stay as
        // expandAllGroups left them.
        dividendListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        stateHelper.setRetryListener(view -> {
            // With no security set, retry does nothing.
            if (null != securityInfo)
                rightsRepository.loadRights(securityInfo.marketCode, securityInfo.securityCode, securityInfo.getSecurityType());
        });
        // Inflated once with the list as parent for layout params but not attached; it is added
        // only after the first success.
        footerView = LayoutInflater.from(context).inflate(R.layout.finance_footer_view, dividendListView, false);
        footerView.setPadding(DensityUtil.dp2px(15f), 0, 0, 0);

    }


    private void showEmptyState() {
        String message = BaseApplication.getStringRes(R.string.empty_result);
        TextView emptyText = stateFrame.showText(message, 16, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyText.setCompoundDrawablePadding(18);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.empty_state_info, 0, 0);
    }

    private void refreshEmptyState() {
        // The dot appears only when nothing is on screen yet, so a reload over existing rows shows
        // no loading dot.
        if(adapter.isEmpty()){
            stateFrame.showDot();
        }
    }

    @Override
    public boolean isInactive() {
        // True while the list can still scroll up, meaning it is scrolled away from its top.
        return null != dividendListView && dividendListView.canScrollVertically(-1);
    }

    @Override
    public void onSuccess(GetRightsResp entity) {
        List<String> groupData = new ArrayList<>();
        List dividendDatas = entity.getDividends();
        List rightsData = entity.getRights();
        stateFrame.removeDot();
        stateHelper.restoreContent();
        loaded = true;
        // Groups go in fixed order: dividends first, then buy-backs. Example: an empty dividend
        // list and a rights list with two rows give one group, titled company_buy_back.
        if (!(null == dividendDatas || dividendDatas.isEmpty())) {
            groupData.add(context.getString(R.string.dividend));
        }
        if (!(null == rightsData || rightsData.isEmpty())) {
            groupData.add(context.getString(R.string.company_buy_back));
        }
        // When both lists are null or empty, the empty-state text is shown, and the adapter below
        // is still given zero groups.
        if ((null == dividendDatas || dividendDatas.isEmpty()) &&
                (null == rightsData || rightsData.isEmpty())) {
            this.showEmptyState();
        }

        adapter.setData(groupData, rightsData, dividendDatas);
        expandAllGroups(groupData);
        // The footer-count check keeps repeated successes from adding the footer more than once.
        if (dividendListView.getFooterViewsCount() == 0) {
            dividendListView.addFooterView(footerView);
        }
    }

    @Override
    public void onTimestampedData(long timestamp, GetRightsResp resp) {

    }

    @Override
    public void onShow() {
        super.onShow();
        if (null != securityInfo) {
            refreshEmptyState();
            rightsRepository.loadRights(securityInfo.marketCode, securityInfo.securityCode, securityInfo.getSecurityType());
        }
    }

    @Override
    public void onError(int code, String message, String requestId) {
        stateFrame.removeDot();
        // Code -1 is treated as no data and shows the empty state without a toast. Any other code
        // shows a toast and puts the error placeholder over the frame view.
        if (code == -1) {
            showEmptyState();
        } else {
            ErrorMessageHelper.showErrorToast(code);
            stateHelper.showError(getFrameView(), loaded);
        }
    }

    /**
     * Setting the security does not load; the next onShow loads it.
     */
    public void setSecurityInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
}
