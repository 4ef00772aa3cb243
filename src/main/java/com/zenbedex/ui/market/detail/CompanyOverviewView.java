/*
 * Shows a security's company overview on a market detail page and picks the layout from the
 * security's market code and type. The constructor builds the views and starts the first load
 * through MarketDataLoader, which reports back through onCachedData, onDataLoaded or onDataError.
 * Every onShow asks the loader to reload. A US response fills a title and a description. Hong Kong
 * and domestic responses become label-value rows in a TechnicalAdapter list, and a row is dropped
 * when its value is empty. The loaded flag is set by the first detail response and decides whether
 * the loading dot is shown and how errors are presented.
 */
package com.zenbedex.ui.market.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.SuperToast;
import cn.belnorex.utils.CollectionUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.market.CoOverViewData;
import com.zenbedex.http.model.market.CompanyDetailResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.market.adapter.TechnicalAdapter;
import com.zenbedex.ui.market.contract.MarketDataCallback;
import com.zenbedex.ui.market.finance.MarketDataLoader;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 企业概况
 */
public final class CompanyOverviewView extends BaseFrame implements MarketDataCallback {

    /**
     * This is the same object passed to the superclass as the content view, so it can show and
     * remove the loading dot.
     */
    private final RichFrameLayout frameLayout;
    /**
     * Shows the error state. Its retry listener calls onShow, which reloads through the presenter.
     */
    private final PlaceholderViewSwitcher retryHandler;
    /**
     * Its marketCode and security type choose the branch in onDataLoaded. setSecurityInfo replaces
     * it without starting a reload.
     */
    private SecurityBasicInfo securityInfo;

    private TextView titleView;
    private TextView contentView;
    private ListView listView;
    private MarketDataLoader presenter;
    private TechnicalAdapter adapter;
    /**
     * Becomes true once any CompanyDetailResp arrives, even one whose overview is null. After
     * that, onShow no longer shows the dot, and the flag is passed to the error view.
     */
    private boolean loaded = false;

    private View tipView;
    private Context context;

    /**
     * context and securityInfo are stored before initViews because initViews reads both and starts
     * the first load.
     */
    public CompanyOverviewView(Context context, SecurityBasicInfo securityInfo, String pageName) {
        super(new CompanyFrameLayout(context, context), pageName);
        frameLayout = (RichFrameLayout) getContentView();
        retryHandler = new PlaceholderViewSwitcher();
        retryHandler.setRetryListener(v -> onShow());
        this.context = context;
        this.securityInfo = securityInfo;
        initViews();
    }

    /**
     * Joins the values with newlines so a multi-value field fits in one row value, e.g. ["Banks",
     * "Finance"] gives "Banks" and "Finance" on two lines. A null or empty list returns an empty
     * string before the iterator's first next call is reached.
     */
    private String joinStrings(List<String> strings) {
        if (strings == null || strings.isEmpty()) {
            return "";
        }

        Iterator<String> iter = strings.iterator();
        StringBuilder stringBuilder = new StringBuilder().append(iter.next());
        while (iter.hasNext())
            stringBuilder.append("\n").append(iter.next());

        return stringBuilder.toString();
    }

    private void initViews() {
        presenter = new MarketDataLoader(this);
        titleView = findViewById(com.syvotec.ocrdemo.R.id.title);
        contentView = findViewById(com.syvotec.ocrdemo.R.id.content);
        listView = findViewById(com.syvotec.ocrdemo.R.id.list_item);
        adapter = new TechnicalAdapter(context);
        // A null divider with zero height makes the rows sit flush against each other.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        tipView = View.inflate(context, R.layout.company_tip_layout, null);
        // The disclaimer footer exists only for domestic market codes. Tapping it opens the
        // disclaimer title and content in SimpleTextActivity.
        if (MarketUtils.isDomesticMarket(securityInfo.marketCode)) {
            TextView textView = tipView.findViewById(R.id.market_provider_tips);
            textView.setText(getString(R.string.disclaimer));
            textView.setOnClickListener(view -> SimpleTextActivity.start(getContext(),
                    getContext().getString(R.string.disclaimer),
                    getContext().getString(R.string.disclaimer_content)));
            // The footer is attached before setAdapter because ListView on older platform versions
            // requires footers to be added first.
            listView.addFooterView(tipView);
        }
        listView.setAdapter(adapter);
        // The first load is issued here with false as its first argument. Later loads come from
        // onShow through reload.
        presenter.loadCompanyDetail(false, securityInfo);
    }

    public void setSecurityInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    /**
     * True when the list is scrolled away from its top, meaning it can still scroll upward. False
     * while the list is not yet created.
     */
    @Override
    public boolean isInactive() {
        return listView != null && listView.canScrollVertically(-1);
    }

    /**
     * Records a view event and reloads on every show. The dot appears only while no detail
     * response has been handled, so later visits refresh without it.
     */
    @Override
    public void onShow() {
        super.onShow();
        EventTracker.onEvent(getContext(), "V2_T3_17_006");
        presenter.reload();
        if (!loaded) {
            frameLayout.showDot();
        }
    }

    /**
     * Cached data goes through the same path as live data, with a null stock argument.
     */
    @Override
    public void onCachedData(long mark, Object object) {
        onDataLoaded(object, null);
    }

    @Override
    public void notifyState(boolean isForReload, boolean loadFail, boolean isLoading) {

    }

    @Override
    public void onDataLoaded(Object object, String stock) {

        // Any other object type is only logged. It leaves loaded false, but the dot is still
        // removed at the end.
        if (object instanceof CompanyDetailResp) {
            CoOverViewData cd = ((CompanyDetailResp) object).coOverview;
            if (cd != null) {
                // US securities hide the list and show the English name and brief description as
                // plain text.
                if (MarketUtils.isUsMarket(securityInfo.marketCode)) {
                    listView.setVisibility(View.GONE);
                    titleView.setText(cd.englishName);
                    contentView.setText(cd.briefDesc);
                } else if (MarketUtils.isHongKongMarket(securityInfo.marketCode)) {
                    // Hong Kong categories six, four and seven share one row set built from
                    // warrant-style fields, and the title and content are hidden.
                    if (MarketUtils.isCategorySix(securityInfo.getSecurityType())
                            || MarketUtils.isCategoryFour(securityInfo.getSecurityType())
                            || MarketUtils.isCategorySeven(securityInfo.getSecurityType())) {
                        titleView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        // Each row is added only when its value is non-empty, so the order is
                        // fixed but rows can be missing. For example, with only issuer and
                        // listDate set, the list has two rows.
                        List<Pair<String, String>> items = new ArrayList<>();
                        if (!TextUtils.isEmpty(cd.underlyingasset))
                            items.add(new Pair<>(context.getString(R.string.related_property), cd.underlyingasset));
                        if (!TextUtils.isEmpty(cd.issuer))
                            items.add(new Pair<>(context.getString(R.string.publish_organ), cd.issuer));
                        if (!TextUtils.isEmpty(cd.warrantCharacter))
                            items.add(new Pair<>(context.getString(R.string.security_property), cd.warrantCharacter));
                        if (!TextUtils.isEmpty(cd.settlementmode))
                            items.add(new Pair<>(context.getString(R.string.settlement_mode), cd.settlementmode));
                        if (!TextUtils.isEmpty(cd.entitlementRatio))
                            items.add(new Pair<>(context.getString(R.string.right_proportion), cd.entitlementRatio));
                        if (!TextUtils.isEmpty(cd.issueVol))
                            items.add(new Pair<>(context.getString(R.string.ipo_num), cd.issueVol));
                        if (!TextUtils.isEmpty(cd.strikePriceRange))
                            items.add(new Pair<>(context.getString(R.string.strike_price_range), cd.strikePriceRange));
                        if (!TextUtils.isEmpty(cd.listDate))
                            items.add(new Pair<>(context.getString(R.string.ipo_time), cd.listDate));
                        if (!TextUtils.isEmpty(cd.lastTradingDay))
                            items.add(new Pair<>(context.getString(R.string.last_trade_day), cd.lastTradingDay));
                        if (!TextUtils.isEmpty(cd.maturityDate))
                            items.add(new Pair<>(context.getString(R.string.maturity_date), cd.maturityDate));
                        if (!TextUtils.isEmpty(cd.maturityDatePricingType))
                            items.add(new Pair<>(context.getString(R.string.maturity_date_pricing_type), cd.maturityDatePricingType));
                        adapter.setItems(items);
                    } else if (MarketUtils.isCategoryFive(securityInfo.getSecurityType())) {
                        titleView.setVisibility(View.GONE);
                        contentView.setVisibility(View.GONE);
                        List<Pair<String, String>> items = new ArrayList<>();
                        if (!TextUtils.isEmpty(cd.etfType))
                            items.add(new Pair<>(context.getString(R.string.etf_type), cd.etfType));
                        if (!TextUtils.isEmpty(cd.underlyingasset))
                            items.add(new Pair<>(context.getString(R.string.underlying_asset), cd.underlyingasset));
                        if (!TextUtils.isEmpty(cd.issue))
                            items.add(new Pair<>(context.getString(R.string.issue), cd.issue));
                        if (!TextUtils.isEmpty(cd.listDate))
                            items.add(new Pair<>(context.getString(R.string.list_date), cd.listDate));
                        if (!TextUtils.isEmpty(cd.fundSize))
                            items.add(new Pair<>(context.getString(R.string.fund_size), cd.fundSize));
                        if (!TextUtils.isEmpty(cd.managementFee))
                            items.add(new Pair<>(context.getString(R.string.management_fee), cd.managementFee));
                        if (!TextUtils.isEmpty(cd.fundCurrency))
                            items.add(new Pair<>(context.getString(R.string.fund_currency), cd.fundCurrency));
                        if (!TextUtils.isEmpty(cd.lotNumber))
                            items.add(new Pair<>(context.getString(R.string.lotscopy), cd.lotNumber));
                        adapter.setItems(items);
                    } else {
                        // Other Hong Kong types keep the title with the full name and hide the
                        // content text. The capacity of 8 matches the most rows this branch can
                        // add.
                        contentView.setVisibility(View.GONE);
                        titleView.setText(cd.fullName);
                        List<Pair<String, String>> items = new ArrayList<>(8);
                        if (!TextUtils.isEmpty(cd.chairman))
                            items.add(new Pair<>(context.getString(R.string.president), cd.chairman));
                        if (!CollectionUtils.isEmpty(cd.industry))
                            items.add(new Pair<>(context.getString(R.string.belong_industry), joinStrings(cd.industry)));
                        if (!TextUtils.isEmpty(cd.majorShareHolder))
                            items.add(new Pair<>(context.getString(R.string.major_shareholder), cd.majorShareHolder));
                        if (!TextUtils.isEmpty(cd.timeToMarket))
                            items.add(new Pair<>(context.getString(R.string.ipo_time), cd.timeToMarket));
                        // For category one, the total shares row is added without an emptiness
                        // check, so it appears even when the value is null or empty. The hkShares
                        // row follows only when it has a value.
                        if (MarketUtils.isCategoryOne(securityInfo.getSecurityType())) {
                            items.add(new Pair<>(context.getString(R.string.total_stock), cd.totalShares));
                            if (!TextUtils.isEmpty(cd.hkShares))
                                items.add(new Pair<>(context.getString(R.string.hk_total_stock), cd.hkShares));
                        }
                        if (!TextUtils.isEmpty(cd.lotNumber))
                            items.add(new Pair<>(context.getString(R.string.one_stock_count), cd.lotNumber));
                        if (!TextUtils.isEmpty(cd.scaleOfSpread))
                            items.add(new Pair<>(context.getString(R.string.min_bid_price), cd.scaleOfSpread));
                        adapter.setItems(items);
                    }
                } else if (MarketUtils.isDomesticMarket(securityInfo.marketCode)) {
                    titleView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    List<Pair<String, String>> items = new ArrayList<>();
                    if (!TextUtils.isEmpty(cd.fullName))
                        items.add(new Pair<>(context.getString(R.string.company_name), cd.fullName));
                    if (!CollectionUtils.isEmpty(cd.industry))
                        items.add(new Pair<>(context.getString(R.string.belong_industry), joinStrings(cd.industry)));
                    if (!CollectionUtils.isEmpty(cd.concept))
                        items.add(new Pair<>(context.getString(R.string.belong_concept), joinStrings(cd.concept)));
                    if (!TextUtils.isEmpty(cd.region))
                        items.add(new Pair<>(context.getString(R.string.belong_region), cd.region));
                    if (!TextUtils.isEmpty(cd.chairman))
                        items.add(new Pair<>(context.getString(R.string.board_chairman), cd.chairman));
                    if (!TextUtils.isEmpty(cd.majorShareHolder))
                        items.add(new Pair<>(context.getString(R.string.major_shareholder), cd.majorShareHolder));
                    if (!TextUtils.isEmpty(cd.ipoPrice))
                        items.add(new Pair<>(context.getString(R.string.ipo_price), cd.ipoPrice));
                    if (!TextUtils.isEmpty(cd.ipoNum))
                        items.add(new Pair<>(context.getString(R.string.ipo_num), cd.ipoNum));
                    if (!TextUtils.isEmpty(cd.listedDate))
                        items.add(new Pair<>(context.getString(R.string.ipo_time), cd.listedDate));
                    if (!TextUtils.isEmpty(cd.mainBusiness))
                        items.add(new Pair<>(context.getString(R.string.main_business), cd.mainBusiness));
                    adapter.setItems(items);
                }
            }
            // This is set inside the type check, so a response with a null overview still counts
            // as loaded while leaving the views untouched.
            loaded = true;
        } else {
            LoggerFacade.verbose("object is not instanceof CompanyDetailResp");
        }

        // The dot is removed on every path through this method, including when the object has the
        // wrong type.
        frameLayout.removeDot();
    }

    /**
     * Logs the code and message, removes the dot, and shows the error view with the loaded flag.
     * It then toasts a message chosen from the error code.
     */
    @Override
    public void onDataError(int errorCode, String errorMsg, String status) {
        LoggerFacade.error("fail data errorCode = %s,errorMsg = %s", errorCode, errorMsg);
        frameLayout.removeDot();
        retryHandler.showError(getFrameView(), loaded);
        SuperToast.show(BaseApplication.getAppContext(), ErrorMessageHelper.getErrorMessage(errorCode));
    }
}
