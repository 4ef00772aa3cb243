/*
 * Company profile frame that loads one company's details through MarketDataRepository and builds a
 * vertical stack of sections inside contentContainer. onShow requests data only while the
 * container is empty, and renderCompanyData then calls each render method in a fixed order. Each
 * render method reuses its section if one already exists, creates it on the first non-empty data,
 * or hides an existing section when the data is empty. Sections are appended in the order they are
 * first created. The click listeners read securityInfo and stockName only when tapped, so the
 * setters change where later taps navigate, and onDestroy disposes the pending request.
 */
package com.zenbedex.ui.market.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.market.HKCoOverviewModel;
import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.http.model.market.MainBusinessModel;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.ui.market.BriefCompanyBaseActivity;
import com.zenbedex.ui.market.action.MainBusinessHelper;
import com.zenbedex.ui.market.adapter.BuybackAdapter;
import com.zenbedex.ui.market.adapter.ExecutiveAdapter;
import com.zenbedex.ui.market.adapter.HKDividendsAdapter;
import com.zenbedex.ui.market.adapter.MainBusinessPagerAdapter;
import com.zenbedex.ui.market.adapter.ShareSplitAdapter;
import com.zenbedex.ui.market.adapter.StockOwnerAdapter;
import com.zenbedex.ui.market.finance.MarketDataRepository;
import com.zenbedex.ui.market.viewmodel.BusinessCategory;
import com.zenbedex.ui.market.viewmodel.DateValue;
import com.zenbedex.ui.market.widget.HeightFitViewPager;
import com.zenbedex.widget.graph.library.view.RichFrameLayout;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;
import com.zenbedex.widget.market.ExpandTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

public final class CompanyDetailView extends BaseFrame {
    private final ScrollView scrollView;
    private final LayoutInflater inflater;
    private final RichFrameLayout richLayout;
    private final LinearLayout contentContainer;
    private final PlaceholderViewSwitcher pageState;
    private final MarketDataRepository viewModel;
    /**
     * Package-private; the detail-page click listeners read its market and security codes when the
     * user taps them, not when the listeners are built.
     */
    SecurityBasicInfo securityInfo;
    /**
     * Starts as an already-disposed Disposable, so onDestroy can call dispose even if no request
     * was ever made.
     */
    private Disposable subscription = Disposables.disposed();
    private String stockName;
    /**
     * Holds the executives section's ExecutiveAdapter, despite the field name; it stays null until
     * the first non-empty executives list arrives.
     */
    private ExecutiveAdapter dividendAdapterTool;
    private HKDividendsAdapter dividendAdapter;
    private StockOwnerAdapter holdingChangeAdapter;
    private ShareSplitAdapter splitAdapter;
    private BuybackAdapter buybackAdapter;
    /**
     * Replaced with a new adapter on every renderMainBusiness call that has data.
     */
    private MainBusinessPagerAdapter mainBusinessPagerAdapter;

    /**
     * The frame's content view is a BriefCompanyLayout built with the same context twice; the
     * scroll view and section container are looked up inside it.
     */
    public CompanyDetailView(Context context, SecurityBasicInfo securityInfo, String tracking, String stockName) {
        super(new BriefCompanyLayout(context, context), tracking);
        this.stockName = stockName;
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        inflater = LayoutInflater.from(context);
        // The cast assumes the content view built in the super call is a RichFrameLayout; it gets
        // the show/remove dot calls around the request.
        richLayout = (RichFrameLayout) getContentView();
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
        pageState = new PlaceholderViewSwitcher();
        // Retry simply runs onShow again, which fetches only if the container is still empty.
        pageState.setRetryListener(v -> onShow());
        this.securityInfo = securityInfo;

        viewModel = new MarketDataRepository();
    }


    @Override
    public void onShow() {
        super.onShow();
        EventTracker.onEvent(getContext(), "");
        // Once any section has been added, later shows skip the request and keep the existing
        // content, so data is loaded once per frame unless nothing rendered.
        if (contentContainer.getChildCount() == 0) {
            richLayout.showDot();
            // The Disposable is kept so onDestroy can cancel a request still in flight.
            subscription = viewModel.getCompanyInfo(securityInfo.marketCode, securityInfo.securityCode, securityInfo.getSecurityType())
                    .subscribe(result -> {
                        // Both branches remove the dot. On failure the second argument tells the
                        // placeholder whether content already exists; after a first failed load
                        // the container is empty, so it is false.
                        if (result.isStrictSuccess()) {
                            renderCompanyData(result.entity);
                            richLayout.removeDot();
                            pageState.restoreContent();
                        } else {
                            richLayout.removeDot();
                            pageState.showErrorWithCode(scrollView, contentContainer.getChildCount() != 0, result.getStrictCode());
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscription.dispose();
    }

    /**
     * A null entity leaves the page unchanged. The call order below sets the on-screen order of
     * sections that are created in the same pass.
     */
    private void renderCompanyData(HKCompanyResp info) {
        if (info == null) return;
        renderOverview(info);
        renderMainBusinessInfo(info);
        renderMainBusiness(info);
        renderExecutives(info);
        renderStockChanges(info);
        renderShareSplit(info);
        renderDividends(info);
        renderBuybacks(info);
        renderCommentary(info);
    }

    /**
     * Finds its section by id in the container so repeated renders reuse one view; a null overview
     * hides an existing section instead of removing it.
     */
    private void renderOverview(HKCompanyResp info) {
        HKCoOverviewModel overview = info.coOverview;

        View company = contentContainer.findViewById(R.id.company_profile_layout);
        if (overview == null) {
            if (company != null) {
                company.setVisibility(View.GONE);
            }
            return;
        }

        if (company == null) {
            company = inflater.inflate(R.layout.hk_company_profile_view, contentContainer, false);
            contentContainer.addView(company);
        }
        company.setVisibility(View.VISIBLE);
        TextViewUtils.setBold((TextView) company.findViewById(R.id.title));

        // bindText ignores empty values, so a missing field keeps whatever text the layout or an
        // earlier render left.
        bindText(company, R.id.company_name, overview.fullName);
        bindText(company, R.id.company_chairman, overview.chairman);
        bindText(company, R.id.industry_info, buildIndustryText(overview.industry));
        bindText(company, R.id.main_share_holder, overview.majorShareHolder);
        bindText(company, R.id.ipo_time, overview.timeToMarket);
        bindText(company, R.id.issue_price, formatValue(overview.salePrice, overview.unit));
        bindText(company, R.id.total_stock, overview.totalShares);
    }

    /**
     * Builds one line per industry as name, two spaces, change ratio. For example name "Bank" and
     * ratio "+1.2%" give "Bank  +1.2%" (length 11): a click span covers 0 to 4 and a colour span
     * covers 4 to 11.
     */
    private CharSequence buildIndustryText(List<HKCoOverviewModel.IndustryModel> industries) {
        if (industries != null && !industries.isEmpty()) {
            SpannableStringBuilder all = new SpannableStringBuilder();
            for (HKCoOverviewModel.IndustryModel model : industries) {

                SpannableString item = new SpannableString(model.name + "  " + model.changeRatio);
                // add clickable
                item.setSpan(new IndustryClickSpan(this, model), 0, model.name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The colour comes from the app config for the industry's colorType, so the ratio
                // text takes its rise or fall colour from that setting.
                int color = AppConfigManager.getInstance().getTextColor(model.colorType);
                // change foreground color
                item.setSpan(new ForegroundColorSpan(color), model.name.length(), item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // append
                all.append(item).append("\n");
            }
            // delete the last "\n"
            all.delete(all.length() - 1, all.length());
            // The last newline was removed above, so n industries give n lines with no blank line
            // at the end.
            return all;
        }
        // A null or empty list gives empty text, which bindText skips.
        return "";
    }

    private String formatValue(String value, String unit) {
        // Both an empty value and a "--" placeholder come back as "--"; with no unit the value is
        // returned unchanged.
        if (TextUtils.isEmpty(value) || "--".equals(value)) {
            return "--";
        }

        if (TextUtils.isEmpty(unit)) {
            return value;
        } else {
            return String.format("", unit, value);
        }
    }

    /**
     * Text is set only when non-empty. LinkMovementMethod is needed for the industry click spans
     * to receive taps, and the transparent highlight hides the pressed-link background.
     */
    private void bindText(View view, int id, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            TextView viewById = (TextView) view.findViewById(id);
            viewById.setText(text);
            viewById.setMovementMethod(LinkMovementMethod.getInstance());
            viewById.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * The section is hidden only when the model or its info list is null; an empty list still
     * shows the section, with an empty pager.
     */
    private void renderMainBusiness(HKCompanyResp all) {
        MainBusinessModel info = all.mainBusiness;
        View profile = contentContainer.findViewById(R.id.hk_company_main_business_composition__layout);
        if (info == null || info.getInfoList() == null) {
            if (profile != null) {
                profile.setVisibility(View.GONE);
            }
            return;
        }

        // The raw info list is converted into categories, and the pager shows one page per
        // category.
        List<BusinessCategory> data = MainBusinessHelper.convertInfoList(info.getInfoList());

        if (profile == null) {
            profile = inflater.inflate(R.layout.hk_company_main_business_composition, contentContainer, false);
            contentContainer.addView(profile);
        }

        mainBusinessPagerAdapter = new MainBusinessPagerAdapter(getContext(), data);
        // 时间货币单位
        String currencyText = "";
        // The currency shown in the header comes from the first info entry only and stays empty if
        // that entry or its currency is null.
        if (!info.getInfoList().isEmpty()) {
            MainBusinessModel.Info infoModel = info.getInfoList().get(0);
            if (infoModel != null && infoModel.getCurrency() != null) {
                currencyText = infoModel.getCurrency();
            }
        }
        HeightFitViewPager viewPager = (HeightFitViewPager) profile.findViewById(R.id.vp_content);
        // The offscreen limit equals the page count, so every category page is kept alive.
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setScrollable(false);
        // A null report type is passed as 0 and a null date as an empty string when the title is
        // formatted.
        bindText(profile, R.id.tv_time_currency,
                getFormattedString(R.string.time_currency, MainBusinessHelper.formatReportTitle(getContext(), new DateValue(StringUtils.nullToEmpty(info.getDate()), info.getType() == null ? 0 : info.getType())), currencyText));
        // The listener is replaced on each render; it opens the full composition screen with the
        // current codes and stock name.
        profile.findViewById(R.id.tv_more).setOnClickListener(v -> MainBusinessCompositionDetailActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName));
        CenterScaleIndicator pagerIndicator = (CenterScaleIndicator) profile.findViewById(R.id.pager_indicator);
        viewPager.setAdapter(mainBusinessPagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        profile.setVisibility(View.VISIBLE);
        TextViewUtils.setBold(((TextView) profile.findViewById(R.id.tv_title)));
    }

    /**
     * Hidden when the model is missing or its text is empty; otherwise the section is created once
     * and its text is rebound.
     */
    private void renderMainBusinessInfo(HKCompanyResp all) {
        HKCompanyResp.MainBusinessInfoModel info = all.mainBusinessInfo;
        final View layout = contentContainer.findViewById(R.id.hk_company_main_business_layout);
        if (info == null || TextUtils.isEmpty(info.info)) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
            return;
        }
        View view = layout;
        if (view == null) {
            view = inflater.inflate(R.layout.hk_company_main_business, contentContainer, false);
            contentContainer.addView(view);
        }
        bindText(view, R.id.main_business_content, info.info);
        view.setVisibility(View.VISIBLE);
        TextViewUtils.setBold(((TextView) view.findViewById(R.id.tv_main_business_title)));
    }

    /**
     * Shared pattern for list sections: the first non-empty list builds a RecyclerView with a
     * header at position 0 that opens the full-list screen, wraps it and appends it. Later calls
     * only show the list and replace its data, while an empty list hides it.
     */
    private void renderExecutives(HKCompanyResp all) {
        List<HKCompanyResp.ComExecutiveModel> data = all.comExecutive;
        if (InputValidator.isListEmpty(data)) {
            setSectionVisibility(dividendAdapterTool, View.GONE);
            return;
        }

        if (dividendAdapterTool == null) {
            RecyclerView view = createRecyclerView();
            dividendAdapterTool = new ExecutiveAdapter(view, false);
            dividendAdapterTool.addHeaderViewAt(0, createHeader(R.string.company_executive, v -> BriefCompanyBaseActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, CompanyExecutiveActivity.class)));
            view.setAdapter(dividendAdapterTool);
            addSection(view);
        }

        setSectionVisibility(dividendAdapterTool, View.VISIBLE);
        dividendAdapterTool.replaceData(data);
    }

    /**
     * Same create-once pattern as the executives list, for shareholding changes; the header opens
     * SharesOwnershipChangeActivity.
     */
    private void renderStockChanges(HKCompanyResp all) {
        List<HKCompanyResp.StockOwnershipChgModel> data = all.stockOwnershipChg;
        if (InputValidator.isListEmpty(data)) {

            setSectionVisibility(holdingChangeAdapter, View.GONE);
            return;
        }

        if (holdingChangeAdapter == null) {
            RecyclerView view = createRecyclerView();
            holdingChangeAdapter = new StockOwnerAdapter(view, false);
            holdingChangeAdapter.addHeaderViewAt(0, createHeader(R.string.holding_change, v -> BriefCompanyBaseActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, SharesOwnershipChangeActivity.class)));
            view.setAdapter(holdingChangeAdapter);
            addSection(view);
        }

        setSectionVisibility(holdingChangeAdapter, View.VISIBLE);
        holdingChangeAdapter.replaceData(data);
    }

    /**
     * Same create-once pattern, for share splits; the header opens SharesSplitActivity.
     */
    private void renderShareSplit(HKCompanyResp all) {
        List<HKCompanyResp.ShareSplitModel> data = all.shareSplit;

        if (InputValidator.isListEmpty(data)) {
            setSectionVisibility(splitAdapter, View.GONE);
            return;
        }

        if (splitAdapter == null) {
            RecyclerView view = createRecyclerView();
            splitAdapter = new ShareSplitAdapter(view, false);
            splitAdapter.addHeaderViewAt(0, createHeader(R.string.split_share, v -> BriefCompanyBaseActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, SharesSplitActivity.class)));
            view.setAdapter(splitAdapter);
            addSection(view);
        }


        setSectionVisibility(splitAdapter, View.VISIBLE);
        splitAdapter.replaceData(data);

    }

    /**
     * Same create-once pattern, for dividends; the header opens StockDividendActivity.
     */
    private void renderDividends(HKCompanyResp all) {
        List<HKCompanyResp.DividendsModel> list = all.dividends;
        if (InputValidator.isListEmpty(list)) {
            setSectionVisibility(dividendAdapter, View.GONE);
            return;
        }

        if (dividendAdapter == null) {
            RecyclerView view = createRecyclerView();
            dividendAdapter = new HKDividendsAdapter(view, false);
            dividendAdapter.addHeaderViewAt(0, createHeader(R.string.dividend, v -> {
                BriefCompanyBaseActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, StockDividendActivity.class);
            }));
            view.setAdapter(dividendAdapter);
            addSection(view);
        }

        setSectionVisibility(dividendAdapter, View.VISIBLE);
        dividendAdapter.replaceData(list);
    }

    /**
     * Nested scrolling is turned off so the outer ScrollView handles all scrolling; each list lays
     * out inside the page.
     */
    private RecyclerView createRecyclerView() {
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setNestedScrollingEnabled(false);
        view.setHasFixedSize(true);
        return view;
    }

    /**
     * Same create-once pattern, for buybacks; the header opens CompanyBuyBackActivity.
     */
    private void renderBuybacks(HKCompanyResp all) {
        List<HKCompanyResp.BuybackModel> data = all.buyback;
        if (InputValidator.isListEmpty(data)) {
            setSectionVisibility(buybackAdapter, View.GONE);
            return;
        }

        if (buybackAdapter == null) {
            RecyclerView view = createRecyclerView();
            buybackAdapter = new BuybackAdapter(view, false);
            buybackAdapter.addHeaderViewAt(0, createHeader(R.string.company_buy_back, v -> BriefCompanyBaseActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, CompanyBuyBackActivity.class)));
            view.setAdapter(buybackAdapter);
            addSection(view);
        }

        setSectionVisibility(buybackAdapter, View.VISIBLE);
        buybackAdapter.replaceData(data);
    }

    /**
     * Does nothing before the adapter exists. It hides only the RecyclerView, so its
     * RelativeLayout wrapper stays in the container.
     */
    private void setSectionVisibility(LoadMoreAdapter adapter, int visibility) {
        if (adapter != null) {
            adapter.recyclerView.setVisibility(visibility);
        }
    }

    private void addSection(RecyclerView view) {
        // A view can have only one parent, and addView throws if it already has one, so a list
        // already placed is not added again.
        if (view.getParent() != null) {
            return;
        }
        ViewGroup layout = new RelativeLayout(getContext());
        // Blocking descendant focus keeps focus from moving into the list.
        layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(view);
        contentContainer.addView(layout);
    }

    public void setSecurityInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    /**
     * The section shows if either retrospect or prospect has text, and each half is hidden on its
     * own when empty.
     */
    private void renderCommentary(HKCompanyResp all) {
        HKCompanyResp.OperatingStatusModel commentary = all.operatingStatus;
        View header = contentContainer.findViewById(R.id.company_commentary_layout);
        if (commentary == null || (TextUtils.isEmpty(commentary.retrospect) && TextUtils.isEmpty(commentary.prospect))) {
            if (header != null) {
                header.setVisibility(View.GONE);
            }
            return;
        }

        View companyHeader = header;
        if (companyHeader == null) {
            companyHeader = inflater.inflate(R.layout.hk_company_commentary_view, contentContainer, false);
            contentContainer.addView(companyHeader);
            ((ExpandTextView) companyHeader.findViewById(R.id.retrospect)).setOnMoreClickListener(
                    v -> BusinessCommentaryActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, 0)
            );
            ((ExpandTextView) companyHeader.findViewById(R.id.prospect)).setOnMoreClickListener(
                    v -> BusinessCommentaryActivity.start(getContext(), securityInfo.marketCode, securityInfo.securityCode, stockName, 1)
            );
        }

        companyHeader.setVisibility(View.VISIBLE);
        TextViewUtils.setBold(((TextView) companyHeader.findViewById(R.id.title)));

        TextView time = (TextView) companyHeader.findViewById(R.id.time);

        View backLayout = companyHeader.findViewById(R.id.retrospect_layout);
        View prospectLayout = companyHeader.findViewById(R.id.prospect_layout);

        if (TextUtils.isEmpty(commentary.retrospect)) {
            backLayout.setVisibility(View.GONE);
        } else {
            backLayout.setVisibility(View.VISIBLE);
            ((TextView) companyHeader.findViewById(R.id.retrospect)).setText(commentary.retrospect);
        }

        if (TextUtils.isEmpty(commentary.prospect)) {
            prospectLayout.setVisibility(View.GONE);
        } else {
            prospectLayout.setVisibility(View.VISIBLE);
            ((TextView) companyHeader.findViewById(R.id.prospect)).setText(commentary.prospect);
        }

        // The date line is filled from the report_date string resource.
        time.setText(BaseApplication.formatStringRes(R.string.report_date));
    }

    /**
     * Returns true when the scroll view can still scroll up, meaning it is not at its top.
     */
    @Override
    public boolean isInactive() {
        return scrollView.canScrollVertically(-1);
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * The header is inflated against the container only for layout params and is not attached; the
     * caller adds it to an adapter.
     */
    @SuppressLint("ClickableViewAccessibility")
    private View createHeader(int title, View.OnClickListener onMoreClickListener) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.hk_brief_header_view, contentContainer, false);
        TextView tilText = (TextView) view.findViewById(R.id.title);
        tilText.setText(title);
        TextViewUtils.setBold(tilText);

        View more = view.findViewById(R.id.more);
        // "More" fades to 0.3 alpha on touch down and goes back to full alpha on any other action,
        // including moves. Returning false lets the click listener still fire.
        more.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.3f);
            } else {
                v.setAlpha(1f);
            }
            return false;
        });
        more.setOnClickListener(onMoreClickListener);

        return view;
    }

}
