/*
 * Shows the IPO subscription details for one security, identified by market code and stock code
 * read in initViews, and lets the user add it to the portfolio, open the prospectus and start a
 * cash or margin subscription. Each onResume, pull-to-refresh or retry runs loadDetail and
 * loadNews independently. A successful detail response is bound into sections that are inflated
 * once, appended to scrollContainer and cached as tags keyed by their layout id, so later
 * refreshes rebind the same views. bindIssueInfo sets subscribeState, which later click handlers
 * read to pick analytics event codes. News is kept in the newsItems list that the adapter shares,
 * and is shown only once the news section exists.
 */
package com.zenbedex.ui.market.newstock;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.route.api.RouteBuilder;
import cn.belnorex.route.api.RouteManager;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.NewStockDetailResp;
import com.zenbedex.http.model.market.NewsListResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.util.InputValidator;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.wrapper.MarketApi;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.ServerDataManager;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.market.news.NewsActivity;
import com.zenbedex.ui.PDFActivity;
import com.zenbedex.ui.market.adapter2.NewsInfoBinder;
import com.zenbedex.ui.market.viewmodel.NewsInfoItem;
import com.zenbedex.ui.personal.login.UserAccountRepository;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.ui.trade.ipo.IpoTradeProtocolConfirmActivity;
import com.zenbedex.widget.PropertyItemLayout;
import com.zenbedex.widget.TimeProgressView;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.list.DividerItemDecoration;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * desc   : 新股首次认购详情页面
 */
public class NewStockDetailActivity extends BaseActivity {

    /**
     * Starts empty so that a route which supplies no value leaves it empty, and initViews then
     * closes the page.
     */
    String marketCode = "";

    String stockCode = "";

    /**
     * Read by the portfolio entry, the header, the subscription flow and the grey-market link,
     * while stockName is used for stock navigation and news items.
     */
    String routeStockName = "";

    String stockType = "";


    private TextView stateTip;

    private TextView button;
    private TextView cashSubscribeButton;
    private TextView financingSubscribeButton;

    private View newsLayout;
    private MultiTypeAdapter adapter;
    private TextView moreNewsView;

    /**
     * The same list object is handed to the MultiTypeAdapter, so updateNewsList changes it in
     * place rather than replacing it, and the adapter keeps seeing the current items.
     */
    private List<NewsInfoItem> newsItems = new ArrayList<>();

    final PortfolioManager portfolioManager = PortfolioManager.getInstance();

    private LinearLayout scrollContainer;
    /**
     * Stays -1 until bindIssueInfo has seen at least three issue rows; it then becomes 0 or 1.
     * While it is -1, the tracked clicks send no analytics event.
     */
    private int subscribeState = -1;

    private PullToRefreshLayout pullRefresh;

    /**
     * Set to true when the latest news fetch produced more than three items, and reused by
     * bindNewsSection when the detail arrives after the news.
     */
    private boolean hasMoreNews = false;

    String stockName;

    @Override
    public void initViews() {
        // Must run before the emptiness check below, because the check reads the fields that this
        // call is expected to fill.
        RouteManager.autoValue(this);
        if (TextUtils.isEmpty(marketCode) || TextUtils.isEmpty(stockCode)) {
            LoggerFacade.verbose("the market code or stock code is empty, and the IPO " +
                    "subscription details page cannot be opened, marketCode = %s, stockCode = %s",
                    marketCode, stockCode);
            // Finishing before setContentView means no view is ever looked up, so the return is
            // needed to skip all the findViewById calls that follow.
            finish();
            return;
        }

        setContentView(R.layout.activity_new_stock_detail);

        // The route's name is copied here for navigation and news items. The portfolio entry, the
        // header and the subscription flow still read routeStockName directly.
        stockName = routeStockName;

        findViewById(R.id.backwards)
                .setOnClickListener(v -> finish());

        stateTip = findViewById(R.id.state_tip);

        button = findViewById(R.id.button);
        cashSubscribeButton = findViewById(R.id.btn_cash_subscribe);
        financingSubscribeButton = findViewById(R.id.btn_financing_subscription);
        CheckBox checkBox = findViewById(R.id.cb_add_portfolio);
        // The portfolio key is the two codes joined with no separator, e.g. market "HK" and stock
        // "00700" give "HK00700".
        final String metaKey = marketCode.concat(stockCode);
        boolean inPortfolio = portfolioManager.containsStock(metaKey);
        checkBox.setChecked(inPortfolio);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                boolean added = false;
                // An already-present entry is left alone with no message. A failed add, which
                // shows the limit message, unticks the box again so it matches the portfolio.
                if (!portfolioManager.containsStock(metaKey)) {
                    added = portfolioManager.addStock(buildSecurityInfo());
                    if (added) {
                        showMessage(getString(R.string.portfolio_added));
                    } else {
                        showMessage(getString(R.string.portfolio_limit_tips));
                        buttonView.setChecked(false);
                    }
                }
            } else {
                // A stock that is held cannot be removed from the portfolio, so the box is forced
                // back to checked instead of removing it.
                if (portfolioManager.isHeld(metaKey)) {
                    buttonView.setChecked(true);
                    showMessage(getString(R.string.portfolio_remove_forbidden));
                } else {
                    portfolioManager.removeStock(metaKey);
                    showMessage(getString(R.string.portfolio_removed));
                }
            }
            // The same click is reported under a different event code before and after the date
            // boundary that bindIssueInfo computes.
            if (subscribeState == 0) {
                EventTracker.track(buttonView.getContext(), "V2_T3_08_004");
            } else if (subscribeState == 1) {
                EventTracker.track(buttonView.getContext(), "V2_T3_08_011");
            }
        });

        scrollContainer = findViewById(R.id.scroll_container);

        pullRefresh = findViewById(R.id.pull_refresh);
        pullRefresh.setLastUpdateTimeRelateObject(NewStockDetailActivity.this);
        // Both requests are refired. Only loadDetail calls finishRefresh, so the refresh indicator
        // depends on the detail request alone.
        pullRefresh.setRefreshListener(refreshLayout -> {
            loadDetail();
            loadNews();
        });

        getHelper().setRetryListener(v -> {
            loadDetail();
            loadNews();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in initViews, also refreshes the page whenever the user
        // comes back from login, the confirmation screen or the prospectus.
        loadDetail();
        loadNews();

        // The CMS notification result is only logged; nothing on this page reads it.
        addDisposables2(ServerDataManager.getInstance().fetchCmsNotification()
                .subscribe(cmsNotificationResp -> {
                    LoggerFacade.info("request cms notification info is succeed");
                }, throwable -> {
                    LoggerFacade.error("request cms notification info is failed, error = %s", throwable.toString());
                }));
    }

    /**
     * Returns the cached header if scrollContainer already holds it under this layout id, so
     * listeners are attached and addView runs only once. The view is appended at the moment of
     * first creation. Because bindIssueInfo calls this only when issueList is non-null, a first
     * response without issues lets the other sections be appended first.
     */
    private View createHeaderView() {
        View tagHeaderView = (View) scrollContainer.getTag(R.layout.new_stock_detail_header_layout);
        if (tagHeaderView != null) {
            return tagHeaderView;
        }
        tagHeaderView = getLayoutInflater().inflate(R.layout.new_stock_detail_header_layout, scrollContainer, false);
        final View headerView = tagHeaderView;
        headerView.findViewById(R.id.stock_layout)
                .setOnClickListener(v -> {
                    if (subscribeState == 0) {
                        EventTracker.track(v.getContext(), "V2_T3_08_005");
                    } else if (subscribeState == 1) {
                        EventTracker.track(v.getContext(), "V2_T3_08_012");
                    }
                    Navigator.openStock(NewStockDetailActivity.this, marketCode, stockCode,
                            stockName, stockType);
                });
        headerView.findViewById(R.id.prospectus_layout)
                .setOnClickListener(v -> {
                    // The tag is set only by bindIssueInfo when a prospectus with a non-empty link
                    // exists, so a click before then does nothing.
                    if (!(v.getTag() instanceof NewStockDetailResp.Prospectus)) {
                        LoggerFacade.verbose("no information available for pop-up prompts");

                        return;
                    }
                    if (subscribeState == 0) {
                        EventTracker.track(v.getContext(), "V2_T3_08_006");
                    }
                    NewStockDetailResp.Prospectus prospectus = (NewStockDetailResp.Prospectus) v.getTag();

                    // On Wi-Fi the PDF opens directly. Otherwise a dialog states the file size and
                    // opens the PDF only on the positive button.
                    if (DeviceUtil.isWifiConnected(getApplication())) {
                        PDFActivity.startWithTitle(NewStockDetailActivity.this, Uri.parse(prospectus.fileLink), getString(R.string.prospectus));
                    } else {
                        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
                        builder.setMessage(getString(R.string.going_download_prospectus, prospectus.fileSize));
                        builder.setShowClose(false);
                        builder.setDismissOnFocusLost(false);
                        builder.setNegativeButton(getString(R.string.cancel_download), null);
                        builder.setPositiveButton(getString(R.string.proceed_download), view -> {
                            PDFActivity.startWithTitle(NewStockDetailActivity.this, Uri.parse(prospectus.fileLink), getString(R.string.prospectus));
                        });
                        builder.setSwapButtons();
                        NotifyDialog dialog = builder.create(NewStockDetailActivity.this);
                        dialog.enqueue();
                    }
                });
        headerView.findViewById(R.id.help_hint)
                .setOnClickListener(v -> {
                    // Explains margin subscription in a dialog with a single confirm button; the
                    // body text is aligned to the start edge.
                    NotifyDialog.Builder builder = NotifyDialog.newBuilder();
                    builder.setMessage(getString(R.string.margin_buy));
                    builder.setTitle(getString(R.string.margin_buy_desc));
                    builder.setShowClose(false);
                    builder.setDismissOnFocusLost(false);
                    builder.setPositiveButton(getString(R.string.sure), null);
                    NotifyDialog dialog = builder.create(NewStockDetailActivity.this);
                    dialog.setDescriptionGravity(Gravity.START);
                    dialog.enqueue();
                });

        // The tag is stored after addView so that the next call finds the cached instance instead
        // of inflating a second header.
        scrollContainer.addView(headerView);
        scrollContainer.setTag(R.layout.new_stock_detail_header_layout, headerView);

        return headerView;
    }

    /**
     * Caches the company section under its layout id in the same way as the header. The title row
     * toggles the detail rows open and closed.
     */
    private View createCompanyView() {
        View tagCompanyView = (View) scrollContainer.getTag(R.layout.new_stock_detail_company_layout);
        if (tagCompanyView != null) {
            return tagCompanyView;
        }
        tagCompanyView = getLayoutInflater().inflate(R.layout.new_stock_detail_company_layout, scrollContainer, false);
        final View companyView = tagCompanyView;
        final View titleLayout = companyView.findViewById(R.id.title_layout);
        titleLayout.setTag("sticky");
        scrollContainer.addView(companyView);
        scrollContainer.setTag(R.layout.new_stock_detail_company_layout, companyView);
        final View detailContainer = companyView.findViewById(R.id.detail_container);
        final View switchView = companyView.findViewById(R.id.switch_view);
        titleLayout.setOnClickListener((v) -> {
            // The current visibility decides the toggle. Collapsing shows the switch_open drawable
            // and expanding shows switch_close.
            boolean open = detailContainer.getVisibility() == View.VISIBLE;
            detailContainer.setVisibility(open ? View.GONE : View.VISIBLE);
            switchView.setBackgroundResource(open ? R.drawable.switch_open : R.drawable.switch_close);
            if (subscribeState == 0) {
                EventTracker.track(v.getContext(), "V2_T3_08_007");
            } else if (subscribeState == 1) {
                EventTracker.track(v.getContext(), "V2_T3_08_013");
            }
        });

        return companyView;
    }

    /**
     * Same caching and toggle pattern as the company section, but only the state-0 click is
     * tracked here.
     */
    private View createCanBuyView() {
        View tagCanBuyView = (View) scrollContainer.getTag(R.layout.new_stock_detail_can_buy_layout);
        if (tagCanBuyView != null) {
            return tagCanBuyView;
        }
        tagCanBuyView = getLayoutInflater().inflate(R.layout.new_stock_detail_can_buy_layout, scrollContainer, false);
        final View canBuyView = tagCanBuyView;
        final View titleLayout = canBuyView.findViewById(R.id.title_layout);
        titleLayout.setTag("sticky");
        scrollContainer.addView(canBuyView);
        scrollContainer.setTag(R.layout.new_stock_detail_can_buy_layout, canBuyView);
        final View detailContainer = canBuyView.findViewById(R.id.detail_container);
        final View switchView = canBuyView.findViewById(R.id.switch_view);
        titleLayout.setOnClickListener((v) -> {
            boolean open = detailContainer.getVisibility() == View.VISIBLE;
            detailContainer.setVisibility(open ? View.GONE : View.VISIBLE);
            switchView.setBackgroundResource(open ? R.drawable.switch_open : R.drawable.switch_close);
            if (subscribeState == 0) {
                EventTracker.track(v.getContext(), "V2_T3_08_008");
            }
        });
        return canBuyView;
    }

    /**
     * Besides caching the view, this creates the adapter and sets newsLayout and moreNewsView, the
     * three fields updateNewsList relies on. Until this runs, updateNewsList only stores the
     * items.
     */
    private View createNewsView() {
        View tagNewsView = (View) scrollContainer.getTag(R.layout.new_stock_detail_news_layout);
        if (tagNewsView != null) {
            return tagNewsView;
        }
        tagNewsView = getLayoutInflater().inflate(R.layout.new_stock_detail_news_layout, scrollContainer, false);
        newsLayout = tagNewsView;
        final View titleLayout = newsLayout.findViewById(R.id.rl_title_layout);
        titleLayout.setTag("sticky");
        scrollContainer.addView(newsLayout);
        scrollContainer.setTag(R.layout.new_stock_detail_news_layout, newsLayout);
        final View detailContainer = newsLayout.findViewById(R.id.ll_detail_container);
        final View switchView = newsLayout.findViewById(R.id.v_switch);
        titleLayout.setOnClickListener((v) -> {
            boolean open = detailContainer.getVisibility() == View.VISIBLE;
            detailContainer.setVisibility(open ? View.GONE : View.VISIBLE);
            switchView.setBackgroundResource(open ? R.drawable.switch_open : R.drawable.switch_close);
        });

        RecyclerView newsList = newsLayout.findViewById(R.id.rv_news_list);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(LinearLayoutManager.VERTICAL, 0xFF292C32,
                0, 0, false, true);
        newsList.addItemDecoration(decoration);

        // The adapter wraps the newsItems field itself, so it must be kept as the one list
        // instance that updateNewsList fills.
        adapter = new MultiTypeAdapter(newsItems);
        adapter.register(NewsInfoItem.class, new NewsInfoBinder());
        newsList.setAdapter(adapter);

        moreNewsView = newsLayout.findViewById(R.id.tv_more_news);
        // Opens the full news list for this stock under the new-stock news title.
        moreNewsView.setOnClickListener(v -> NewsActivity.start(NewStockDetailActivity.this,
                getString(R.string.new_stock_news),
                marketCode, stockCode, stockName));

        return newsLayout;
    }

    /**
     * Describes the security to add to the portfolio, using the route's name and type.
     */
    private SecurityBasicInfo buildSecurityInfo() {
        final SecurityBasicInfo basicInfo = SecurityBasicInfo.newBuilder()
                .marketCode(marketCode)
                .securityCode(stockCode)
                .securityType(stockType)
                .securityName(routeStockName)
                .build();

        return basicInfo;
    }

    /**
     * The tag check makes repeated successful loads add the disclaimer footer only once. Because
     * it is added after the other sections on the first success, it stays last.
     */
    private void addBottomHint() {
        Object isAddHintView = scrollContainer.getTag(R.layout.new_stock_detail_bottom_hint_layout);
        // 之前还没有添加，再添加，不然重复，多余了
        if (isAddHintView == null) {
            View hintView = getLayoutInflater().inflate(R.layout.new_stock_detail_bottom_hint_layout, scrollContainer, false);
            TextView disclaimerText = hintView.findViewById(R.id.tv_disclaimer);
            disclaimerText.setOnClickListener(v -> {
                SimpleTextActivity.start(NewStockDetailActivity.this,
                        getString(R.string.disclaimer),
                        getString(R.string.disclaimer_content));
            });
            scrollContainer.addView(hintView);
            scrollContainer.setTag(R.layout.new_stock_detail_bottom_hint_layout, hintView);
        }
    }

    /**
     * Reapplies whatever news has already been stored. This covers news that arrived before the
     * section existed, when updateNewsList returned without touching the UI. Passing the field
     * itself works because updateNewsList copies the items before clearing the field.
     */
    private void bindNewsSection() {
        createNewsView();
        updateNewsList(newsItems, hasMoreNews);
    }

    /**
     * Runs the query on the io scheduler. onErrorReturn turns a thrown error into an error Data,
     * so the subscriber on the main thread handles network errors and server failures in the same
     * else branch.
     */
    private void loadDetail() {
        addDisposables2(ProviderHolder.INSTANCE
                .getMarketProvider()
                .queryNewStockDetail(marketCode, stockCode, UserAccountManager.getEbcClientId(), UserAccountManager.getCurrentAccountCode())
                .subscribeOn(Schedulers.io())
                .onErrorReturn(ActionErrors::toErrorData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // On the first success, the order of these calls decides the on-screen order
                    // of the sections, because each section is appended when it is first created.
                    if (data.isSuccess()) {
                        pullRefresh.finishRefresh(true);
                        final NewStockDetailResp resp = data.entity;
                        // 设置认购信息
                        bindIssueInfo(resp);
                        // 设置公司详情信息
                        bindCompanyInfo(resp);
                        // 设置认购可能金额
                        bindCanBuyInfo(resp);
                        // 设置新股相关新闻
                        bindNewsSection();

                        // 底部免责声明
                        addBottomHint();

                        bindButtons(resp);

                        getHelper().restoreContent();
                    } else {
                        pullRefresh.finishRefresh(false);
                        // True when any section is already on screen, which lets the error helper
                        // know whether earlier content exists.
                        boolean hasDataShow = scrollContainer.getChildCount() > 0 ? true : false;
                        getHelper().showErrorWithCode(NewStockDetailActivity.this, hasDataShow, data.getStrictCode());
                    }
                }));
    }

    private void loadNews() {
        // With at most three items shown, a fourth item in the reply is what marks that more news
        // exists; see the size test below.
        addDisposables2(MarketApi
                .fetchNewsList(marketCode, stockCode, null, 4)
                .subscribe(data -> {
                    if (data.isStrictSuccess()) {
                        final NewsListResp resp = data.entity;
                        List<NewsListResp.NewsListItem> allData = resp.allData;
                        final List<NewsInfoItem> updateItems = new ArrayList<>();
                        // A null allData gives an empty list, which hides the news section in
                        // updateNewsList.
                        if (allData != null) {
                            for (NewsListResp.NewsListItem item : allData) {
                                NewsInfoItem newsInfoItem = new NewsInfoItem(marketCode, stockCode, stockName,
                                        item.id, item.title, item.time, item.source,
                                        item.link, item.type, item.timestamp, item.newsSource);
                                updateItems.add(newsInfoItem);
                            }
                        }

                        // Four returned items give true, which shows the "more" link; three or
                        // fewer give false.
                        hasMoreNews = updateItems.size() > 3;

                        updateNewsList(updateItems, hasMoreNews);
                    } else {
                        LoggerFacade.error("new stock request news list failed");
                    }
                }, error -> LoggerFacade.error(error)));
    }

    /**
     * Hands the prospectus link, size, subscription type ("0" cash, "1" margin) and the address
     * flag to a NewStockDetailLoginAction built with this activity.
     * UserAccountRepository.openLoginOrCallback decides between the login screen and that action.
     */
    private void checkLoginAndSubscribe(String link, String size, String type, String needValidHkAddress) {
        UserAccountRepository.openLoginOrCallback(
                this, new NewStockDetailLoginAction(this, link, size, type, needValidHkAddress));
    }

    private boolean isMarginType(String ipoType) {
        // Only the exact string "1" counts as margin; null or any other value means cash only.
        return "1".equals(ipoType);
    }

    /**
     * Builds a route named IPODetail, with the four values as string extras under these keys, and
     * starts it from the given context.
     */
    public static void openIpoDetail(Context context, String marketCode, String stockCode, String stockName, String stockType) {
        RouteBuilder builder = RouteManager.route("IPODetail");
        builder.withString("marketCode", marketCode);
        builder.withString("stockCode", stockCode);
        builder.withString("stockName", stockName);
        builder.withString("stockType", stockType);
        builder.go(context);
    }

    /**
     * Inflates the section even when there is nothing to show, so it keeps its place; it is then
     * hidden. Child rows are reused by index: a row is inflated only when the container has fewer
     * children than the list, and any extra trailing rows are hidden.
     */
    private void bindCompanyInfo(NewStockDetailResp data) {
        final View companyLayout = createCompanyView();
        if (data == null
                || InputValidator.isListEmpty(data.companyList)) {
            companyLayout.setVisibility(View.GONE);
            return;
        }
        companyLayout.setVisibility(View.VISIBLE);
        final LinearLayout companyContainer = companyLayout.findViewById(R.id.detail_container);
        // 公司信息数据
        List<NewStockDetailResp.CompanyModel> companyList = data.companyList;
        LinearLayout.LayoutParams nameParams;
        for (int i = 0; i < companyList.size(); i++) {
            final NewStockDetailResp.CompanyModel companyItem = companyList.get(i);
            LinearLayout item = (LinearLayout) companyContainer.getChildAt(i);
            if (item == null) {
                item = (LinearLayout) getLayoutInflater().inflate(R.layout.new_stock_detail_company_item, companyContainer, false);
                companyContainer.addView(item);
            }
            // A reused row may have been hidden by an earlier bind with fewer items, so it is made
            // visible again here.
            item.setVisibility(View.VISIBLE);
            TextView name = item.findViewById(R.id.name);
            TextView value = item.findViewById(R.id.value);
            // The layout params are replaced on every bind, so a reused row that changes style
            // does not keep the previous width or margin.
            if (companyItem.showStyle == 1) {
                // name和value在一排，name固定宽度
                item.setOrientation(LinearLayout.HORIZONTAL);
                nameParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(130.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
                name.setLayoutParams(nameParams);
            } else {
                // name和value上下展示
                item.setOrientation(LinearLayout.VERTICAL);
                nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameParams.bottomMargin = DensityUtil.dp2px(10.0F);
                name.setLayoutParams(nameParams);
            }
            name.setText(companyItem.title);
            value.setText(formatCompanyValue(companyItem));
        }
        // 当child比实际对应的List数据多，那么只做展示前，不需要展示的child全部设为GONE
        int childCount = companyContainer.getChildCount();
        // Example: five rows from an earlier response and three items now give remain 2, so the
        // children at index 4 and index 3 are hidden.
        int remain = childCount - companyList.size();
        if (remain > 0) {
            for (int i = 0; i < remain; i++) {
                final View item = companyContainer.getChildAt(childCount - 1 - i);
                if (item != null) {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the plain value when valueArray is empty; otherwise it uses the string form of the
     * array. For a java.util.List, "[a, b]" cut between index 1 and length-1 gives "a, b".
     */
    private CharSequence formatCompanyValue(NewStockDetailResp.CompanyModel companyItem) {
        final String value;
        if (InputValidator.isListEmpty(companyItem.valueArray)) {
            value = companyItem.value;
        } else {
            String valStr = companyItem.valueArray.toString();
            value = StringUtils.substringRange(valStr, 1, valStr.length() - 1, "");
        }
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.contains("。  ")) {
            return "　　" + value.replaceAll("。 {2}", "。\n　　");
        }
        return value;
    }

    /**
     * The last three issue rows feed the fee, lot amount and price fields, and all earlier rows
     * become timeline nodes. A null issueList leaves the header uncreated. Fewer than three rows
     * set only the name and code, leaving subscribeState, the prospectus and the margin row as
     * they were.
     */
    private void bindIssueInfo(NewStockDetailResp data) {
        if (data == null
                || data.issueList == null) {
            return;
        }
        final View headerView = createHeaderView();
        final TimeProgressView timelineView = headerView.findViewById(R.id.time_progress_view);
        final PropertyItemLayout ipoPriceLayout = headerView.findViewById(R.id.ipo_price);
        final PropertyItemLayout ipoSingleAmountLayout = headerView.findViewById(R.id.ipo_single_amount);
        final PropertyItemLayout ipoEntranceFeeLayout = headerView.findViewById(R.id.ipo_entrance_fee);
        final PropertyItemLayout ipoGlobalShareNumLayout = headerView.findViewById(R.id.ipo_global_shares_number);
        final PropertyItemLayout ipoHongkongShareNumLayout = headerView.findViewById(R.id.ipo_hongkong_shares_number);
        final ViewGroup shareStockNumberGroup = headerView.findViewById(R.id.cl_shares_stock_number_layout);

        TextView stockNameView = headerView.findViewById(R.id.stock_name);
        TextView stockCodeView = headerView.findViewById(R.id.stock_code);
        stockNameView.setText(routeStockName);
        stockCodeView.setText(stockCode);
        List<NewStockDetailResp.IssueModel> issueList = data.issueList;
        final int count = issueList.size();
        if (count < 3) {
            return;
        }
        List<PropertyItemLayout> propertyItems = new ArrayList<>();
        propertyItems.add(ipoEntranceFeeLayout);
        propertyItems.add(ipoSingleAmountLayout);
        propertyItems.add(ipoPriceLayout);

        // Maps rows from the end: i=0 takes count-1 for the entrance fee, i=1 takes count-2 for
        // the lot amount, and i=2 takes count-3 for the price. With eight rows that is 7, 6 and 5,
        // leaving rows 0 to 4 for the timeline.
        for (int i = 0; i < propertyItems.size(); i++) {
            PropertyItemLayout propertyItemLayout = propertyItems.get(i);
            // Both locals refer to the same layout, so the title and value go to one item.
            PropertyItemLayout propertyItem = propertyItems.get(i);
            final int itemDataIndex = count - i - 1;
            propertyItemLayout.setTitleText(issueList.get(itemDataIndex).title);
            propertyItem.setValueText(issueList.get(itemDataIndex).value);
        }

        //全球发售股份数目 和 香港发售股份数目
        if (data.ipo != null) {
            // A null quantity is shown as "--" rather than as an empty field.
            shareStockNumberGroup.setVisibility(View.VISIBLE);

            ipoHongkongShareNumLayout.setTitleText(getString(R.string.ipo_hk_shares_number));
            String hkOfferQty = data.ipo.hkOfferQty;
            ipoHongkongShareNumLayout.setValueText(hkOfferQty == null ? "--" : hkOfferQty);
            ipoGlobalShareNumLayout.setTitleText(getString(R.string.ipo_global_shares_number));
            String globalOfferQty = data.ipo.globalOfferQty;
            ipoGlobalShareNumLayout.setValueText(globalOfferQty == null ? "--" : globalOfferQty);
        } else {
            shareStockNumberGroup.setVisibility(View.GONE);
        }

        // 时间轴
        final List<TimeProgressView.TimelineNode> nodes = new ArrayList<>();
        for (int i = 0; i < count - 3; i++) {
            NewStockDetailResp.IssueModel issueItem = issueList.get(i);
            // Rows whose value is "--" get no timeline node at all, so the node count can be
            // smaller than count - 3.
            if ("--".equals(issueItem.value)) {
                continue;
            }
            final NewStockDetailResp.Extra extraData = issueItem.extra;
            if (extraData != null) {
                final String subDesc = formatSubscribeTime(extraData);
                final TimeProgressView.TimelineNode timelineNode = new TimeProgressView.TimelineNode(issueItem.value, issueItem.title, subDesc);
                nodes.add(timelineNode);
            } else {
                nodes.add(new TimeProgressView.TimelineNode(issueItem.value, issueItem.title));
            }
        }

        timelineView.setTimelineData(data.currDate, nodes);
        // Row 1 always exists here because count is at least 3. A date that cannot be parsed
        // becomes 0. When the current date is earlier than row 1's date the state is 0, otherwise
        // 1, and two unparsable dates compare equal, which gives 1.
        if (DateUtils.parseMillis(StringUtils.nullToEmpty(data.currDate), "yyyy-MM-dd", 0L) <
                DateUtils.parseMillis(StringUtils.nullToEmpty(issueList.get(1).value), "yyyy-MM-dd", 0L)) {
            subscribeState = 0;
        } else {
            subscribeState = 1;
        }

        final View prospectusLayout = headerView.findViewById(R.id.prospectus_layout);
        NewStockDetailResp.Prospectus prospectus = data.prospectus;
        if (prospectus == null || TextUtils.isEmpty(prospectus.fileLink)) {
            prospectusLayout.setVisibility(View.GONE);
        } else {
            prospectusLayout.setVisibility(View.VISIBLE);
            // This tag is what the prospectus click handler reads to find the file link and size.
            prospectusLayout.setTag(data.prospectus);
        }

        final View marginSupportLayout = headerView.findViewById(R.id.margin_support_layout);
        if (data.ipo == null || !isMarginType(data.ipo.ipoType)) {
            marginSupportLayout.setVisibility(View.GONE);
        } else {
            marginSupportLayout.setVisibility(View.VISIBLE);
            final TextView maxMarginSupportNumberView = marginSupportLayout.findViewById(R.id.max_margin_support_number);
            // An unparsable or missing rate becomes 0, so the text shows "0.0%"; a rate of "2.5"
            // shows "2.5%".
            float depositRate = NumberUtils.parseFloatOr(data.ipo.depositRate, 0f);
            maxMarginSupportNumberView.setText(getString(R.string.max_support_margin_times,
                    String.format(Locale.getDefault(), "%.1f%%", depositRate)));
        }
    }

    /**
     * Returns prefix + suffix with only the suffix sized at 12sp, converted to pixels. For prefix
     * "AB" and suffix "CD", the span covers indices 2 to 4.
     */
    private SpannableString buildStyledText(String prefix, String suffix) {
        String newStr = String.format("%s", prefix + suffix);
        SpannableString styledString = new SpannableString(newStr);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.sp2px(12f));

        styledString.setSpan(sizeSpan, prefix.length(), newStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return styledString;
    }

    @SuppressLint("StringFormatInvalid")
    private void bindCanBuyInfo(NewStockDetailResp data) {
        final View canBuyLayout = createCanBuyView();
        if (data == null
                || data.ipo == null
                || InputValidator.isListEmpty(data.ipo.numberList)) {
            canBuyLayout.setVisibility(View.GONE);
            return;
        }
        boolean isMarginTrade = isMarginType(data.ipo.ipoType);
        canBuyLayout.setVisibility(View.VISIBLE);

        TextView totalCostTitle = canBuyLayout.findViewById(R.id.total_cost_title);
        TextView miniCashTitle = canBuyLayout.findViewById(R.id.mini_cash_title);
        String moneyType = data.ipo.moneyType;
        totalCostTitle.setText(getString(R.string.total_cost_hk, moneyType));
        if (isMarginTrade) {
            miniCashTitle.setVisibility(View.VISIBLE);
            miniCashTitle.setText(getString(R.string.mini_cash_hk, moneyType));
        } else {
            miniCashTitle.setVisibility(View.GONE);
        }

        final LinearLayout canBuyContainer = canBuyLayout.findViewById(R.id.item_container);

        // 可认购数据
        List<NewStockDetailResp.NumberModel> numberList = data.ipo.numberList;
        for (int i = 0; i < numberList.size(); i++) {
            final NewStockDetailResp.NumberModel numberItem = numberList.get(i);
            LinearLayout item = (LinearLayout) canBuyContainer.getChildAt(i);
            if (item == null) {
                item = (LinearLayout) getLayoutInflater().inflate(R.layout.new_stock_detail_can_buy_item,
                        canBuyContainer, false);
                canBuyContainer.addView(item);
            }
            // Rows alternate colours by index: even rows use the light background and odd rows the
            // normal one.
            int bgColor = BaseApplication.getColorRes(i % 2 == 0 ?
                    R.color.can_buy_background_light : R.color.can_buy_background);
            item.setVisibility(View.VISIBLE);
            final TextView count = item.findViewById(R.id.count);
            final TextView totalCost = item.findViewById(R.id.totalCost);
            final TextView miniCash = item.findViewById(R.id.miniCash);
            item.setBackgroundColor(bgColor);
            count.setText(numberItem.applyVol);
            totalCost.setText(numberItem.applyAmount);
            miniCash.setText(numberItem.minimumCash);
            count.setVisibility(View.VISIBLE);
            totalCost.setVisibility(View.VISIBLE);
            // For cash-only IPOs INVISIBLE rather than GONE is used, so the minimum-cash cell
            // still takes its space in the row.
            miniCash.setVisibility(isMarginTrade ? View.VISIBLE : View.INVISIBLE);
        }

        int childCount = canBuyContainer.getChildCount();
        int remain = childCount - numberList.size();
        if (remain > 0) {
            for (int i = 0; i < remain; i++) {
                final View item = canBuyContainer.getChildAt(childCount - 1 - i);
                if (item != null) {
                    item.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Waits for UserAccountRepository.delayedSecurityCheck. Only on true does it track the event
     * and open the protocol confirmation, with a null prospectus link or size passed as an empty
     * string; on false nothing happens.
     */
    final void goToSubscribeConfirm(String prospectusLink, String prospectusSize, String type, String hkAddress) {
        addDisposables2(UserAccountRepository.delayedSecurityCheck(NewStockDetailActivity.this)
                .subscribe(success -> {
                    if (success) {
                        EventTracker.track(getApplicationContext(), "V2_T3_18_001");
                        IpoTradeProtocolConfirmActivity.launch(this, type,
                                hkAddress, StringUtils.nullToEmpty(prospectusLink),
                                StringUtils.nullToEmpty(prospectusSize), marketCode, stockCode, routeStockName, stockType);
                    }
                }));
    }

    /**
     * Chooses between one full-width button and a cash/margin pair inside their shared parent
     * container. Afterwards, a hidden container may be reused for the grey-market link. A null
     * response hides the whole area.
     */
    private void bindButtons(NewStockDetailResp data) {
        String prospectusLink = "";
        String prospectusSize = "";
        String hkAddress = "";

        SpannableString buttonText = null;
        SpannableString cashButtonText = null;
        SpannableString financingButtonText = null;
        boolean buttonEnabled = false;

        final View buttonContainer = (View) button.getParent();

        if (data == null) {
            buttonContainer.setVisibility(View.GONE);
            return;
        }

        if (data.ipo != null) {
            final NewStockDetailResp.Prospectus prospectus = data.prospectus;
            if (prospectus != null) {
                prospectusLink = prospectus.fileLink;
                prospectusSize = prospectus.fileSize;
            }
            // A missing address flag is sent as "0".
            hkAddress = data.needValidHkAddress;
            if (hkAddress == null) {
                hkAddress = "0";
            }

            final String finalProspectusLink = prospectusLink;
            final String finalProspectusSize = prospectusSize;
            final String finalHkAddress = hkAddress;
            // The click listeners are attached before the state is known; the enabled flag chosen
            // below decides whether they can fire. The single button and the cash button both send
            // type "0".
            button.setOnClickListener(view -> {
                checkLoginAndSubscribe(finalProspectusLink, finalProspectusSize, "0", finalHkAddress);
            });
            cashSubscribeButton.setOnClickListener(view -> {
                checkLoginAndSubscribe(finalProspectusLink, finalProspectusSize, "0", finalHkAddress);
            });
            financingSubscribeButton.setOnClickListener(view -> {
                checkLoginAndSubscribe(finalProspectusLink, finalProspectusSize, "1", finalHkAddress);
            });

            // An empty status leaves all three texts null, which hides the button area below and
            // opens the way for the grey-market button.
            if (TextUtils.isEmpty(data.ipo.buttonShow)) {
                buttonEnabled = false;
            } else {
                switch (data.ipo.buttonShow) {
                    // Codes 5 to 2 only show a status text with the button disabled. Codes 1 and 0
                    // enable subscription, using the pair for margin IPOs and the single button
                    // otherwise. Any other code shows "not available".
                    case "5":
                        buttonText = new SpannableString(getString(R.string.subscription_fail));
                        break;
                    case "4":
                        buttonText = new SpannableString(getString(R.string.subscription_success));
                        break;
                    case "3":
                        buttonText = new SpannableString(getString(R.string.subscription_apply));
                        break;
                    case "2":
                        buttonText = new SpannableString(getString(R.string.subscription_end));
                        break;
                    case "1":
                        if (isMarginType(data.ipo.ipoType)) {
                            cashButtonText = buildStyledText(getString(R.string.ipo_trade_cash_subscribe),
                                    getString(R.string.cash_subscribe_last_day));
                            financingButtonText = buildStyledText(getString(R.string.ipo_trade_margin_subscribe),
                                    getString(R.string.cash_subscribe_last_day));
                        } else {
                            buttonText = new SpannableString(getString(R.string.ipo_trade_cash_subscribe) +
                                    getString(R.string.cash_subscribe_last_day));
                        }
                        buttonEnabled = true;
                        break;
                    case "0":
                        if (isMarginType(data.ipo.ipoType)) {
                            // diffDate is inserted into the remaining-days text, which then
                            // follows both subscribe labels at the smaller size.
                            String tipRemainDays = getString(R.string.cash_subscribe_remaining_days_format, data.ipo.diffDate);
                            cashButtonText = buildStyledText(getString(R.string.ipo_trade_cash_subscribe), tipRemainDays);
                            financingButtonText = buildStyledText(getString(R.string.ipo_trade_margin_subscribe), tipRemainDays);
                        } else {
                            String tipRemainDays = getString(R.string.cash_subscribe_remaining_days_format, data.ipo.diffDate);
                            buttonText = new SpannableString(getString(R.string.ipo_trade_cash_subscribe) + tipRemainDays);
                        }
                        buttonEnabled = true;
                        break;
                    default:
                        buttonText = new SpannableString(getString(R.string.subscription_service_not_available));
                        buttonEnabled = false;
                        LoggerFacade.verbose("the ipo buttonShow information cannot be matched, buttonShow = %s", data.ipo.buttonShow);
                        break;
                }
            }
            // TextUtils.isEmpty treats null as empty, so this holds when the switch set no text at
            // all.
            if (TextUtils.isEmpty(buttonText)
                    && TextUtils.isEmpty(cashButtonText)
                    && TextUtils.isEmpty(financingButtonText)) {
                // 三个按钮的文案都为空，那么不展示按钮区域。
                buttonContainer.setVisibility(View.GONE);
            } else {
                // A single-button text wins. The pair is used only when the switch filled the cash
                // and margin texts instead.
                if (!TextUtils.isEmpty(buttonText)) {
                    buttonContainer.setVisibility(View.VISIBLE);
                    button.setText(buttonText);
                    button.setVisibility(View.VISIBLE);
                    cashSubscribeButton.setVisibility(View.GONE);
                    financingSubscribeButton.setVisibility(View.GONE);

                    button.setEnabled(buttonEnabled);
                } else {
                    buttonContainer.setVisibility(View.VISIBLE);
                    cashSubscribeButton.setText(cashButtonText);
                    financingSubscribeButton.setText(financingButtonText);
                    button.setVisibility(View.GONE);
                    cashSubscribeButton.setVisibility(View.VISIBLE);
                    financingSubscribeButton.setVisibility(View.VISIBLE);

                    cashSubscribeButton.setEnabled(buttonEnabled);
                    financingSubscribeButton.setEnabled(buttonEnabled);
                }
            }
        } else {
            // Without IPO data the single button is shown disabled with the "not available" text,
            // which also keeps the grey-market branch below from running.
            buttonContainer.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            button.setText(R.string.subscription_service_not_available);
            button.setEnabled(false);
        }
        // 灰色市场上市
        boolean showGreyMarketButton = data.greyMarketDate != null && buttonContainer.getVisibility() == View.GONE;
        if (showGreyMarketButton) {
            // 当前日期与灰色市场上市日期相同时才展示按钮
            button.setOnClickListener(view -> {
                Navigator.openStock(view.getContext(), marketCode, stockCode, routeStockName, stockType);
            });
            // The date strings must match exactly. On any other day the listener is set but the
            // area stays hidden.
            if (data.greyMarketDate.equals(data.currDate)) {
                button.setText(R.string.see_grey_market);
                button.setEnabled(true);
                buttonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns HHmmss start and end times into an "HH:mm-HH:mm" range, e.g. "093000" and "120000"
     * give "09:30-12:00". If either time is empty it returns null, and the timeline node then gets
     * a null sub-description.
     */
    final private String formatSubscribeTime(NewStockDetailResp.Extra extraData) {
        String subscribeStart = extraData.getStartTime();
        String subscribeEnd = extraData.getEndTime();
        if (!TextUtils.isEmpty(subscribeStart) && !TextUtils.isEmpty(subscribeEnd)) {
            subscribeStart = DateUtils.reformatDate(subscribeStart, "HHmmss", "HH:mm", "");
            subscribeEnd = DateUtils.reformatDate(subscribeEnd, "HHmmss", "HH:mm", "");
            return String.format("%s-%s", subscribeStart, subscribeEnd);
        }

        return null;
    }

    /**
     * The parameter shadows the field. The first three items are copied into a new list before the
     * field is cleared, so passing the field itself, as bindNewsSection does, still works. If the
     * news section has not been created yet, only the data is stored.
     */
    private void updateNewsList(List<NewsInfoItem> newsItems, boolean hasMoreNews) {
        // 只展示<=3条新闻消息
        final List<NewsInfoItem> items = new ArrayList<>();
        for (int i = 0; i < newsItems.size(); i++) {
            if (i == 3) {
                break;
            }
            items.add(newsItems.get(i));
        }
        this.newsItems.clear();
        this.newsItems.addAll(items);
        if (newsLayout == null) {
            return;
        }
        moreNewsView.setVisibility(hasMoreNews ? View.VISIBLE : View.GONE);
        // Tests the parameter list, which is empty exactly when the trimmed list is empty, so the
        // section hides when there is no news.
        newsLayout.setVisibility(newsItems.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

}
