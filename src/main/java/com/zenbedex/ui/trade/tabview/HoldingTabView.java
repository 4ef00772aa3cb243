/*
 * Shows the account's holdings as an expandable list grouped by market, with a header for
 * per-currency cash and buying power, totals, today's profit and margin status, and a panel for
 * negative withdrawable balances. Loading is started by onShow, pull-to-refresh, the retry view
 * and the margin progress tap; results come back through the PositionView callbacks
 * showPositionFund, hideProgress and showError. showPositionFund refills the total and
 * today-profit maps, updates the header, dispatches per-currency money groups, then flattens
 * positions and rebuilds the list. The enable-balance strings written by the currency updaters are
 * read later in updateList, so money groups must be dispatched before the list is updated. Group
 * expansion is remembered per market code so it survives reloads.
 */
package com.zenbedex.ui.trade.tabview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.ui.core.FailedLoadingEmptyLayout;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.cache.DiskCache;
import com.zenbedex.core.base.BaseFragment;
import com.zenbedex.helper.PlaceholderViewSwitcher;
import com.zenbedex.http.model.trade.PositionAndFundResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.trade.PositionDetailActivity;
import com.zenbedex.ui.trade.adapter.PositionExpandableAdapter;
import com.zenbedex.ui.trade.presenter.PositionPresenter;
import com.zenbedex.ui.trade.view.PositionView;
import com.zenbedex.ui.trade.viewmodel.PositionDetailModel;
import com.zenbedex.ui.trade.widget.PositionChooseDialog;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.KeyValueView;
import com.zenbedex.widget.account.SecuritiesAccountSwitchView;
import com.zenbedex.widget.dialog.MoneyTypeDetailDialog;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.margindialog.MarginDataLoader;
import com.zenbedex.widget.margindialog.MarginProgressView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;
import com.zenbedex.widget.trade.StretchPanel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 持仓界面
 */
public class HoldingTabView extends BaseFrame implements PositionView {

    /**
     * Becomes true after the first successful load and is never reset; it decides whether
     * onShow shows the full loading view and is passed to the retry helper on error.
     */
    private boolean loaded;
    /**
     * Flag from the last load: "1" shows today's profit as "--" with a help icon, "2" shows the
     * value with a help icon, and any other value shows the value plainly; a tap opens a notice
     * only for "1" or "2".
     */
    private String todayProfitAndLossFlag;
    private ImageView hintImage;
    private TextView hintText;
    private TextView currencyText;
    private final ExpandableListView listView;
    private final PullToRefreshLayout refreshLayout;
    private TextView suspensionPromptText;
    private final View headerView;
    private FailedLoadingEmptyLayout loadingLayout;
    private TextView hkdCashText;
    private TextView hkdPurchaseText;
    private TextView usdCashText;
    private TextView usdPurchaseText;
    private TextView cnhCashText;
    private TextView cnhPurchaseText;
    private TextView incomeValueText;
    private final View footerView;
    private final StretchPanel stretchPanel;
    /**
     * Kept as strings and parsed only when compared, with unparseable text counting as zero, so a
     * bad value reads as "not negative" and hides its debt row.
     */
    private String hkdEnableBalance = "0.00";
    private String cnhEnableBalance = "0.00";
    private String usdEnableBalance = "0.00";
    private ViewGroup analysisLayout;
    /**
     * Replaced on every non-null load and never null afterwards; the three currency header taps
     * open their detail dialog only when it is non-empty.
     */
    private List<PositionAndFundResp.MoneyGroup> moneyGroups = new ArrayList<>();
    private final PlaceholderViewSwitcher retryHelper = new PlaceholderViewSwitcher();
    /**
     * Indexed by the "switch_step" value in DiskCache, defaulting to 0: step 0 selects HKD, 1 USD
     * and 2 CNY for the header totals.
     */
    private final String[] currencies = {"HKD", "USD", "CNY"};
    /**
     * Market code to expanded state; a market with no entry is expanded by default in
     * expandGroups.
     */
    private final HashMap<String, Boolean> groupExpandedMap = new HashMap<>(4);
    /**
     * Both maps are cleared and refilled from each response, keyed by money type, and read by
     * updateTotalInfo for the currency chosen by switch_step.
     */
    private final HashMap<String, PositionAndFundResp.TotalGroup> totalGroupMap = new HashMap<>(4);
    private final HashMap<String, String> todayProfitMap = new HashMap<>(4);
    /**
     * Collects subscriptions handed in through addDisposable; all are disposed together in
     * onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final AppConfigManager colorManager = AppConfigManager.getInstance();
    private final PositionExpandableAdapter holdingAdapter;
    private final PositionPresenter presenter;
    /**
     * Margin overlay loader that fetches through the presenter's loadPositionFund; its results are
     * turned into the dialog's data by PositionMarginConverter.
     */
    private final MarginDataLoader<PositionAndFundResp.PositionAndFund> positionDialog;
    private final View marginProgressLayout;
    private final MarginProgressView marginProgressView;

    public HoldingTabView(BaseFragment fragment, String title) {
        super(android.view.View.inflate(fragment.getActivity(), R.layout.fragment_trade_holding, null), title);

        holdingAdapter = new PositionExpandableAdapter(getContext());
        presenter = new PositionPresenter(this);
        // The context is cast to Activity here, so this frame must be built from a fragment
        // attached to an Activity.
        positionDialog = new MarginDataLoader<>((Activity) getContext(), presenter::loadPositionFund);
        positionDialog.setResultListener(new PositionMarginConverter(this));

        listView = findViewById(R.id.expandableListView);
        listView.setAdapter(holdingAdapter);
        refreshLayout = findViewById(R.id.pull_refresh_view);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // A pull-down reloads through the same presenter call as onShow and retry; hideProgress or
        // showError ends the refresh animation.
        refreshLayout.setRefreshListener(layout -> presenter.loadPositions());
        loadingLayout = findViewById(R.id.flel_fragment_trade_holding);
        loadingLayout.setLoadingView(R.layout.resources_layout_loading);

        // The retry placeholder shown by showError reloads the positions when tapped.
        retryHelper.setRetryListener(view -> presenter.loadPositions());
        // 支持下拉刷新
        refreshLayout.setOnChildScrollUpCallback((layout, view) -> listView.canScrollVertically(-1));

        // Tapping a position opens a three-way choice: 0 opens holding detail, 1 opens the stock
        // page, 2 fills the order panel of the hosting fragment.
        listView.setOnChildClickListener((parent, clickedView, groupPosition, childPosition, id) -> {
            // Group and child indexes map straight into the adapter's lists, which stay aligned
            // because collectPositions drops groups with no position list.
            PositionAndFundResp.Position position = holdingAdapter.getChildPositions().get(groupPosition).get(childPosition);
            // Returning true consumes the click, so positions whose market code
            // MarketUtils.isForeign accepts get no choice dialog at all.
            if (position.getMarketCode() != null && MarketUtils.isForeign(position.getMarketCode()))
                return true;
            EventTracker.onEvent(getContext(), "V2_T2_03_003");
            PositionChooseDialog chooseDialog = new PositionChooseDialog(getContext(), which -> {
                if (which == 0) {
                    EventTracker.onEvent(getContext(), "V2_T2_03_004");
                    LoggerFacade.info("click to open holding detail");
                    PositionDetailModel model = new PositionDetailModel(
                            position.getMarketCode(), position.getStockCode(), position.getStockType()
                    );
                    model.setConvenientData(position);
                    PositionDetailActivity.launch(getContext(), model);
                } else if (which == 1) {
                    EventTracker.onEvent(getContext(), "V2_T2_03_005");
                    LoggerFacade.info("click to open stock detail");
                    // The stock page needs both code and type; without them the choice does
                    // nothing.
                    if (position.getStockCode() == null || position.getStockType() == null) {
                        return;
                    }
                    Navigator.openStock(
                            getContext(),
                            position.getMarketCode(),
                            position.getStockCode(),
                            StringUtils.toHalfWidth(position.getStockName(), ""),
                            position.getStockType());
                } else if (which == 2) {
                    EventTracker.onEvent(getContext(), "V2_T2_03_006");
                    LoggerFacade.info("click to open order page");
                    // The fragment given to the constructor must be a TradeHasAccountFragment or
                    // this choice throws ClassCastException when picked.
                    TradeHasAccountFragment tradeHasAccountFragment = (TradeHasAccountFragment) fragment;
                    StockBaseModel.Builder builder = StockBaseModel.newBuilder();
                    builder.setSecurityName(StringUtils.toHalfWidth(position.getStockName(), ""));
                    builder.setSecurityCode(position.getStockCode());
                    builder.setMarketCode(position.getMarketCode());
                    // No live quote is at hand here, so price, change and ratio are filled with
                    // "--" placeholders.
                    builder.setLastPrice("--");
                    builder.setChangeValue("--");
                    builder.setChangeRatio("--");
                    tradeHasAccountFragment.showStock(builder.build());
                }
            });
            chooseDialog.show();
            return true;
        });

        // Toggles the group by hand and returns true so the default toggle does not run a second
        // time, then records the new state by market code.
        listView.setOnGroupClickListener((parent, clickedView, groupPosition, id) -> {
            EventTracker.onEvent(getContext(), "V2_T2_03_002");
            PositionAndFundResp.MarketPosition group = holdingAdapter.getGroups().get(groupPosition);
            boolean expanded = false;
            if (parent.isGroupExpanded(groupPosition)){
                // 已经展开状态
                parent.collapseGroup(groupPosition);
            } else {
                // 已经合并状态
                parent.expandGroup(groupPosition, false);
                expanded = true;
            }
            // Keyed by market code rather than position, so the state still applies after a reload
            // reorders or adds groups.
            groupExpandedMap.put(group.getMarketCode(), expanded);
            return true;
        });

        // The header is built first because it binds the text fields and margin layout used below
        // and by every later update.
        headerView = createHeaderView();
        footerView = createFooterView();
        stretchPanel = createStretchPanel();

        marginProgressLayout = headerView.findViewById(R.id.margin_progress_layout);
        marginProgressView = marginProgressLayout.findViewById(R.id.margin_progress);
        // 保证金进度条点击事件
        marginProgressLayout.setOnClickListener(view -> {
            // 点击打开保证金进度浮层
            EventTracker.onEvent(getContext(), "V2_T2_04_004");
            // Loads margin data through the loader, which calls the presenter's loadPositionFund
            // and feeds the converter.
            positionDialog.load();
        });
        setTrackingName("交易-持仓页面");
    }

    /**
     * The footer's explanation link opens the position URL from ServerConfig; updateList adds the
     * footer only when positions exist.
     */
    private View createFooterView() {
        View view = View.inflate(getContext(), R.layout.holding_footer_view, null);
        view.findViewById(R.id.explanation_text).setOnClickListener(v -> {
            String url = ServerConfig.getInstance().getPositionUrl();
            JockeyActivity.openUrl(v.getContext(), url);
            EventTracker.onEvent(getContext(), "V2_T2_03_007");
        });
        return view;
    }

    /**
     * Inflates the list header and binds all per-currency fields, hint views and tap handlers; the
     * three currency layouts pass index 0, 1 or 2 to MoneyTypeDetailDialog.
     */
    private View createHeaderView() {
        View view = View.inflate(getContext(), R.layout.holding_header_view, null);
        suspensionPromptText = view.findViewById(R.id.suspension_prompt);
        hkdCashText = view.findViewById(R.id.hkd_cash);
        hkdPurchaseText = view.findViewById(R.id.hkd_purchase);
        usdCashText = view.findViewById(R.id.usd_cash);
        usdPurchaseText = view.findViewById(R.id.usd_purchase);
        cnhCashText = view.findViewById(R.id.cnh_cash);
        cnhPurchaseText = view.findViewById(R.id.cnh_purchase);
        hintImage = view.findViewById(R.id.imageHint);
        hintText = view.findViewById(R.id.textHint);
        currencyText = view.findViewById(R.id.currency);
        incomeValueText = view.findViewById(R.id.tv_income_value);

        view.findViewById(R.id.hkd_layout).setOnClickListener(v -> {
            if (!moneyGroups.isEmpty()) {
                // 港币投资额点击事件
                EventTracker.onEvent(getContext(), "V2_T2_04_001");
                LoggerFacade.info("show hkd details dialog");
                new MoneyTypeDetailDialog(getContext(), moneyGroups, 0).show();
            }
        });

        view.findViewById(R.id.usd_layout).setOnClickListener(v -> {
            if (!moneyGroups.isEmpty()) {
                // 美元投资额点击事件
                EventTracker.onEvent(getContext(), "V2_T2_04_002");
                LoggerFacade.info("show usd details dialog");
                new MoneyTypeDetailDialog(getContext(), moneyGroups, 1).show();
            }
        });

        view.findViewById(R.id.cnh_layout).setOnClickListener(v -> {
            if (!moneyGroups.isEmpty()) {
                // 人民币投资额点击事件
                EventTracker.onEvent(getContext(), "V2_T2_04_003");
                LoggerFacade.info("show cnh details dialog");
                new MoneyTypeDetailDialog(getContext(), moneyGroups, 2).show();
            }
        });

        analysisLayout = view.findViewById(R.id.rl_analysis);
        analysisLayout.setOnClickListener(v -> {
            // The encoded ticket from ServerConfig is opened directly as the analysis page URL.
            String url = ServerConfig.getInstance().getEncodedTicket();
            JockeyActivity.openUrl(getContext(), url);
            EventTracker.onEvent(getContext(), "V2_T2_07_001");
        });

        suspensionPromptText.setOnClickListener(v -> {
            // 停牌提示
            NotifyDialog.Builder builder = NotifyDialog.newBuilder();
            builder.setTitle(getString(R.string.suspension_prompt_title));
            builder.setMessage(getString(R.string.suspension_prompt_content));
            builder.setPositiveText(getContext().getString(R.string.i_know));
            NotifyDialog notifyDialog = builder.create(getContext());
            notifyDialog.setDescriptionGravity(Gravity.START);
            notifyDialog.show();
        });

        // Sets the initial currency label from the stored step; updateTotalInfo reads the same key
        // on each load.
        int switchStep = DiskCache.get(getContext()).getInt("switch_step", 0);
        currencyText.setText(TradeFormatUtils.normalizeCurrency(currencies[switchStep]));

        return view;
    }

    /**
     * Returns -1, 0 or 1 for the HKD balance against zero; for example "-12.50" gives -1, "0.00"
     * gives 0 and unparseable text gives 0.
     */
    private int compareHkdBalance() {
        return Float.compare(NumberUtils.parseFloatOr(this.hkdEnableBalance, 0f), 0f);
    }

    private int compareUsdBalance() {
        return Float.compare(NumberUtils.parseFloatOr(this.usdEnableBalance, 0f), 0f);
    }


    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to a 13dp square here;
     * a null drawable simply leaves no icon.
     */
    private Drawable createHelpDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.help_white_normal);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtil.dp2px(13.0F), DensityUtil.dp2px(13.0F));
        }
        return drawable;
    }

    /**
     * Builds the collapsible panel that lists negative withdrawable balances; it starts collapsed
     * and its label flips between collapse and details text with the arrow icon.
     */
    private StretchPanel createStretchPanel() {
        StretchPanel panel = findViewById(R.id.stretchPanel);
        View view = android.view.View.inflate(getContext(), R.layout.view_content, null);
        android.view.View stretchView = android.view.View.inflate(getContext(), R.layout.view_stretch, null);
        TextView expandableButton = view.findViewById(R.id.expandable_btn);
        panel.setStretchView(stretchView);
        panel.setContentView(view);
        panel.setStretchAnimationDuration(200);
        // 先默认合并状态
        panel.collapse();
        // Taps on the content view toggle the panel.
        panel.setHandleClickEventOnThis(view);
        panel.setOnStretchListener(expanded -> {
            if (expanded) {
                expandableButton.setText(R.string.puck_up);
                expandableButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.trade_up, 0);
            } else {
                expandableButton.setText(R.string.details);
                expandableButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.trade_down, 0);
            }
        });
        stretchView.findViewById(R.id.right_btn).setOnClickListener(v -> {
            String url = ServerConfig.getInstance().getServiceUrl();
            JockeyActivity.openUrl(getContext(), url);
        });
        return panel;
    }

    /**
     * Fills the totals row for the currency chosen by switch_step. With no total group the value
     * is "0.00" and the profit "--"; otherwise the profit is shown as "amount (ratio)" and its
     * sign picks the price color.
     */
    private void updateTotalInfo() {
        TextView totalMarketValue = headerView.findViewById(R.id.total_market_value);
        KeyValueView positionChangeInfo = headerView.findViewById(R.id.position_change_info);
        TextView todayChangeInfo = headerView.findViewById(R.id.today_change_info);

        int switchStep = DiskCache.get(getContext()).getInt("switch_step", 0);
        String currencyType = currencies[switchStep];
        PositionAndFundResp.TotalGroup totalGroup = totalGroupMap.get(currencyType);
        String apv = "0.00";
        String profitText = "--";
        int profitCode = 0;
        if (totalGroup != null) {
            apv = totalGroup.getTotalMarketValue();
            String profit = totalGroup.getTotalProfit();
            Float ratio = NumberUtils.parseFloatOr(totalGroup.getTotalProfitRatio(), 0f);
            String formattedRatio;
            // The ratio is shown as "--" when the total average buy price parses below zero;
            // unparseable text counts as zero and shows the ratio.
            if (com.zenbedex.util.NumberUtils.compareDouble(NumberUtils.parseDoubleOr(totalGroup.getTotalavBuyPrices(), 0d), 0d) < 0) {
                formattedRatio = "--";
            } else {
                formattedRatio = NumberFormatter.formatPercent(ratio);
            }
            profitText = TradeFormatUtils.formatTwoDecimals(profit);
            // Sign of the profit, -1, 0 or 1, which getPriceColor turns into the down, flat or up
            // color; unparseable profit counts as flat.
            profitCode = Double.compare(NumberUtils.parseDoubleOr(profit, 0d), 0);
            profitText = String.format("%s (%s)", profitText, formattedRatio);
        }
        String todayTotal = todayProfitMap.get(currencyType);
        String todayText = "--";
        int todayCode = 0;
        // With no today entry for this currency the text stays "--" and the color flat.
        if (!TextUtils.isEmpty(todayTotal)) {
            todayText = NumberFormatter.formatNumericString(todayTotal, true);  // 今日收益
            todayCode = Double.compare(NumberUtils.parseDoubleOr(todayTotal, 0d), 0);
        }

        currencyText.setText(TradeFormatUtils.normalizeCurrency(currencyType));
        totalMarketValue.setText(TradeFormatUtils.formatTwoDecimals(apv));
        positionChangeInfo.setValueTextColor(colorManager.getPriceColor(profitCode));
        positionChangeInfo.setValueText(profitText);
        // This method runs on every load, so the empty tag marks that the click listener was
        // already installed and keeps it from being set again.
        if (todayChangeInfo.getTag() == null) {
            todayChangeInfo.setOnClickListener(v -> {
                // The flag is read at tap time, so the notice matches the most recent load rather
                // than the first one.
                if ("1".equals(todayProfitAndLossFlag)) {
                    NotifyDialog.Builder builder = NotifyDialog.newBuilder();
                    builder.setTitle(getString(R.string.today_profit_cleared));
                    builder.setPositiveText(getString(R.string.i_know));
                    builder.create(getActivity()).show();
                } else if ("2".equals(todayProfitAndLossFlag)) {
                    NotifyDialog.Builder builder = NotifyDialog.newBuilder();
                    builder.setTitle(getString(R.string.today_profit_hk_cn_cleared));
                    builder.setPositiveText(getString(R.string.i_know));
                    builder.create(getActivity()).show();
                }
            });
            todayChangeInfo.setTag("");
        }
        // Flag "1" hides the amount behind "--" in the flat color; flag "2" keeps the amount and
        // adds the help icon.
        if ("1".equals(todayProfitAndLossFlag)) {
            todayChangeInfo.setCompoundDrawables(null, null, createHelpDrawable(), null);
            todayChangeInfo.setTextColor(colorManager.getPriceColor(0));
            todayChangeInfo.setText("--");
        } else if("2".equals(todayProfitAndLossFlag)) {
            todayChangeInfo.setCompoundDrawables(null, null, createHelpDrawable(), null);
            todayChangeInfo.setTextColor(colorManager.getPriceColor(todayCode));
            todayChangeInfo.setText(todayText);
        } else {
            todayChangeInfo.setCompoundDrawables(null, null, null, null);
            todayChangeInfo.setTextColor(colorManager.getPriceColor(todayCode));
            todayChangeInfo.setText(todayText);
        }
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Rebuilds the securities account switcher's items from the current accounts each time the tab
     * is shown.
     */
    public void refreshAccountSwitch() {
        // Only acts while this frame's view is attached to the pager's container, which is the only
        // parent a frame view gets.
        if (getFrameView().getParent() == null)
            return;
        SecuritiesAccountSwitchView switchView = findViewById(R.id.securities_account_switch_view_holding_frame);
        switchView.setAccounts(AccountMapper.buildAccountItems(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在此处注销监听器
        disposables.dispose();
    }

    /**
     * Routes each money group to the updater for its currency; groups with a null or other money
     * type are skipped, and a later group of the same type overwrites an earlier one.
     */
    private void dispatchMoneyGroups(List<PositionAndFundResp.MoneyGroup> moneyGroups) {
        if (moneyGroups == null)
            return;

        for (PositionAndFundResp.MoneyGroup moneyGroup : moneyGroups) {
            if (moneyGroup.getMoneyType() == null)
                continue;

            switch (moneyGroup.getMoneyType()) {
                case "HKD":
                    updateHkdGroup(moneyGroup);
                    break;
                case "USD":
                    updateUsdGroup(moneyGroup);
                    break;
                case "CNY":
                    updateCnhGroup(moneyGroup);
                    break;
            }

        }
    }


    @Override
    public void showError() {
        loadingLayout.hideLoading();
        refreshLayout.refreshComplete(false);
        retryHelper.showError(getFrameView(), loaded);
    }

    @Override
    public void hideProgress() {
        // The refresh is completed only if one is running, since loads also start from onShow and
        // retry.
        loadingLayout.hideLoading();
        if (refreshLayout.isRefreshing())
            refreshLayout.refreshComplete(true);
        // From now on onShow reloads without showing the full loading view.
        this.loaded = true;
        // Brings the content back in case an earlier error replaced it with the retry placeholder.
        retryHelper.restoreContent();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    /**
     * Stores the USD enable balance for the debt checks in updateList and writes cash, buying
     * power and the panel's USD debt line.
     */
    private void updateUsdGroup(PositionAndFundResp.MoneyGroup moneyGroup) {
        usdEnableBalance = moneyGroup.getEnableBalance();
        usdCashText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getBankAvailableAmount()));
        usdPurchaseText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInvestmentPower()));
        TextView detailCash = stretchPanel.findViewById(R.id.usd_amount_debt);
        detailCash.setText(String.format("%s %s", moneyGroup.getMoneyType(),
                NumberFormatter.formatString(moneyGroup.getEnableBalance())));
    }

    /**
     * Index i matches the adapter's group order because the same list was just passed to setData;
     * it only calls expandGroup, for groups recorded as expanded or never recorded.
     */
    private void expandGroups(List<PositionAndFundResp.MarketPosition> marketPositionList) {
        for (int i = 0; i < marketPositionList.size(); i++) {
            String marketCode = marketPositionList.get(i).getMarketCode();
            Boolean b = this.groupExpandedMap.get(marketCode);
            if (b == null ? true : b)
                listView.expandGroup(i);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        refreshAccountSwitch();
        if (!loaded)
            loadingLayout.showLoading();
        presenter.loadPositions();
        if (AccountHelper.isCurrentAccountMargin()) {
            this.marginProgressLayout.setVisibility(View.VISIBLE);
        } else {
            this.marginProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list: the header is added once, the footer is removed and re-added only when
     * positions exist, and the stretch panel shows only non-margin accounts with a negative HKD or
     * USD balance.
     */
    private void updateList(List<PositionAndFundResp.MarketPosition> marketPositionList,
                            List<List<PositionAndFundResp.Position>> positionListList) {
        if(listView.getHeaderViewsCount() == 0)
            listView.addHeaderView(headerView);
        // Removing first keeps the footer from being added twice across reloads.
        listView.removeFooterView(footerView);
        // With no position lists the empty hint inside the header is shown in place of the footer.
        if (positionListList.isEmpty()) {
            hintImage.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintImage.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            listView.addFooterView(footerView);
        }
        holdingAdapter.setData(marketPositionList, positionListList);
        // The delay note is shown only when the adapter reports a delayed quote in the new data.
        footerView.findViewById(R.id.delay_quarter).setVisibility(holdingAdapter.hasDelay() ? View.VISIBLE : View.GONE);
        // 展开状态恢复
        expandGroups(marketPositionList);
        // For example HKD "-5.00" and USD "10.00" give -1 and 1, so the panel shows with only the
        // HKD row; both balances at zero or above, or a margin account, hide it.
        if ((compareHkdBalance() >= 0 && compareUsdBalance() >= 0) || AccountHelper.isCurrentAccountMargin()) {
            // 隐藏可取金额
            stretchPanel.setVisibility(View.INVISIBLE);
        } else {
            stretchPanel.setVisibility(View.VISIBLE);

            if (compareHkdBalance() < 0 && compareUsdBalance() < 0) {
                // 两个币种都不足
                stretchPanel.findViewById(R.id.hkd_amount_debt).setVisibility(View.VISIBLE);
                stretchPanel.findViewById(R.id.usd_amount_debt).setVisibility(View.VISIBLE);
            } else if (compareHkdBalance() >= 0) {
                // 只有美元不足
                stretchPanel.findViewById(R.id.hkd_amount_debt).setVisibility(View.GONE);
                stretchPanel.findViewById(R.id.usd_amount_debt).setVisibility(View.VISIBLE);
            } else if (compareUsdBalance() >= 0) {
                // 只有港币不足
                stretchPanel.findViewById(R.id.hkd_amount_debt).setVisibility(View.VISIBLE);
                stretchPanel.findViewById(R.id.usd_amount_debt).setVisibility(View.GONE);
            }
        }
    }

    private void updateHkdGroup(PositionAndFundResp.MoneyGroup moneyGroup) {
        hkdEnableBalance = moneyGroup.getEnableBalance();
        hkdCashText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getBankAvailableAmount()));
        hkdPurchaseText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInvestmentPower()));
        TextView detailCash = stretchPanel.findViewById(R.id.hkd_amount_debt);
        detailCash.setText(String.format("%s %s",
                moneyGroup.getMoneyType(),
                NumberFormatter.formatString(moneyGroup.getEnableBalance())));
    }

    @Override
    public void showPositionFund(PositionAndFundResp.PositionAndFund positionAndFund) {
        if (positionAndFund == null) {
            // An empty list is passed so quotes for earlier positions stop being tracked.
            presenter.addToPortfolio(Collections.emptyList());
            return;
        }
        todayProfitAndLossFlag = positionAndFund.getTodayProfitAndLossFlag();
        List<PositionAndFundResp.MarketPosition> marketPositionList = positionAndFund.getMarketPositionGroup();
        PositionAndFundResp.MarketPosition foreignPosition = positionAndFund.getForeignStock();
        if(foreignPosition != null) {
            // Foreign holdings are tagged with the market code "foreign" on the group and every
            // position, which also becomes their key in groupExpandedMap.
            foreignPosition.setMarketCode("foreign");
            List<PositionAndFundResp.Position> position = foreignPosition.getPosition();
            if (position != null && !position.isEmpty()) {
                for (PositionAndFundResp.Position foreignStock : position) {
                    foreignStock.setMarketCode("foreign");
                }
                // The foreign group is appended to the response's own list, and only when it has
                // positions and the market list exists.
                if (marketPositionList != null)
                    marketPositionList.add(positionAndFund.getForeignStock());
            }
        }
        List<List<PositionAndFundResp.Position>> positionListList = new ArrayList<>();
        // Cleared before refilling so a currency missing from this response does not keep the last
        // load's totals.
        totalGroupMap.clear();
        todayProfitMap.clear();
        if (positionAndFund.getTotalGroup() != null) {
            for (PositionAndFundResp.TotalGroup totalGroup : positionAndFund.getTotalGroup()) {
                totalGroupMap.put(totalGroup.getMoneyType(), totalGroup);
            }
        }
        if (positionAndFund.getTodayProfitAndLossGroup() != null) {
            for (PositionAndFundResp.TotalProfitAndLoss item : positionAndFund.getTodayProfitAndLossGroup()) {
                todayProfitMap.put(item.getMoneyType(), item.getTodayProfitAndLoss());
            }
        }
        moneyGroups = positionAndFund.getMoneyGroup() != null ? positionAndFund.getMoneyGroup() : new ArrayList<>();

        boolean isSuspended = "1".equals(positionAndFund.getPositionSuspendFlag());
        suspensionPromptText.setVisibility(isSuspended ? View.VISIBLE : View.GONE);
        // Runs after both maps are refilled, since it reads them for the selected currency.
        updateTotalInfo();

        float mrgRatio = 0;
        float mrgRatioWarn = 0;
        float mrgRatioCall = 0;
        float mrgRatioSell = 0;

        PositionAndFundResp.MvMonitorGroup mvMonitorGroup = positionAndFund.getMvMonitorGroup();
        if (mvMonitorGroup != null) {
            // The ratio is parsed as is, while the three thresholds go through
            // AccountHelper.multiplyByScale with "100"; all four stay 0 when the response has no
            // monitor group.
            mrgRatio = NumberUtils.parseFloatOr(mvMonitorGroup.getMarginRatio(), 0f);
            mrgRatioWarn = AccountHelper.multiplyByScale(mvMonitorGroup.getMrgRatioWarn(), "100");
            mrgRatioCall = AccountHelper.multiplyByScale(mvMonitorGroup.getMrgRatioCall(), "100");
            mrgRatioSell = AccountHelper.multiplyByScale(mvMonitorGroup.getMrgRatioSell(), "100");
        }
        marginProgressView.updateStatus(mrgRatio, mrgRatioWarn, mrgRatioCall, mrgRatioSell);

        // Must run before updateList, which decides the debt panel from the balances these
        // updaters store.
        dispatchMoneyGroups(moneyGroups);
        if (marketPositionList != null) {
            collectPositions(marketPositionList, positionListList);
            updateList(marketPositionList, positionListList);
        }
    }

    /**
     * Pairs each market group with its position list and gathers every position into one list for
     * the presenter's quote subscription.
     */
    private void collectPositions(List<PositionAndFundResp.MarketPosition> marketPositionList, List<List<PositionAndFundResp.Position>> positionListList) {
        // 行情报价收集
        List<PositionAndFundResp.Position> quotes = new ArrayList<>();
        for (Iterator<PositionAndFundResp.MarketPosition> iterator = marketPositionList.iterator(); iterator.hasNext(); ) {
            PositionAndFundResp.MarketPosition item = iterator.next();
            if(item.getPosition() == null) {
                // Groups without a position list are removed from the market list itself so
                // adapter groups and child lists keep the same indexes.
                iterator.remove();
                continue;
            }
            positionListList.add(item.getPosition());
            quotes.addAll(item.getPosition());
        }
        presenter.addToPortfolio(quotes);
    }

    /**
     * Stores the CNY enable balance and writes its cash and buying power; CNY has no line in the
     * debt panel.
     */
    private void updateCnhGroup(PositionAndFundResp.MoneyGroup moneyGroup) {
        cnhEnableBalance = moneyGroup.getEnableBalance();
        cnhCashText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getBankAvailableAmount()));
        cnhPurchaseText.setText(TradeFormatUtils.formatTwoDecimals(moneyGroup.getInvestmentPower()));
    }

}
