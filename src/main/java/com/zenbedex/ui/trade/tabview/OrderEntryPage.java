/*
 * Drives the trade order-entry screen: a stock picked in the search box is handed to the trade
 * information view, which requests quotes and reports back through TradeInfoCallback. Those
 * callbacks fill the bid/ask ladder, the order-type list, the hint texts and the click-refresh
 * quota display. The page and its callbacks share the selected stock, the current order types and
 * code, and the quoteValid flag that decides whether a manual refresh must be confirmed first.
 * onShow calls refresh, which registers the page with MarketStateMonitor. onHide and onDestroy
 * unregister it, and setStock before a show makes that one refresh skip reloading bid info.
 */
package com.zenbedex.ui.trade.tabview;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.AutoRefreshHelper;
import com.zenbedex.helper.ClickQuoteTipHelper;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.http.model.trade.BidAskInfoResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.trade.adapter.StockSearchAdapter;
import com.zenbedex.ui.trade.format.OrderLabels;
import com.zenbedex.ui.trade.widget.BidAskView;
import com.zenbedex.widget.SuperScrollView;
import com.zenbedex.widget.account.SecuritiesAccountSwitchView;
import com.zenbedex.widget.dialog2.BottomChooseDialog;
import com.zenbedex.widget.keyboard.KeyboardManager;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;
import com.zenbedex.widget.trade.AutoSearchView;
import com.zenbedex.widget.trade.ClickRefreshLayout;
import com.zenbedex.widget.trade.TradeInformationView;

public class OrderEntryPage extends BaseFrame implements StatusListener {
    /**
     * Currently selected stock; null means nothing is selected, and requestRefresh and notifyState
     * then return without requesting a quote.
     */
    StockBaseModel stock;
    /**
     * When true, refresh reloads bid info and button backgrounds; setStock clears it so the next
     * refresh skips that reload once, after which refresh sets it back to true.
     */
    private boolean needInit = true;
    /**
     * Set from the remaining-times value in onFreeTimes (true only when it parses to 0); when
     * true, a pull or click refresh shows a confirmation dialog before requesting a new quote.
     */
    private boolean quoteValid = false;

    /**
     * Order-type labels from the latest bid/ask info, empty until then; more than one entry makes
     * the order-type selector clickable.
     */
    private String[] orderTypes;
    /**
     * Code mapped from the selected label by OrderLabels; it must be assigned before
     * updateOrderTypeView runs, because that method chooses the hint from it.
     */
    private String tradeType;

    // 是否允许暗盘
    private boolean greyMarketEnabled;

    private PullToRefreshLayout pullRefreshLayout;

    AutoSearchView searchView;

    TradeInformationView tradeInfoView;


    private TextView marketProviderTips;

    private BidAskView bidAskView;

    private TextView learnMoreView;

    private TextView buyTypeView;

    private TextView transactionHint;

    private ClickRefreshLayout clickRefreshLayout;

    private TextView marketStatusTip;

    /**
     * Built lazily from orderTypes on first show and dropped when new types arrive, so dialog
     * positions match the current array.
     */
    private BottomChooseDialog orderTypeDialog;
    /**
     * Registered at the end of bindListeners and unregistered together in onDestroy.
     */
    private BroadcastReceiver marketReceiver, tradeReceiver;
    private Context context;

    /**
     * initViews must run before initDefaultOrderType, because updateOrderTypeView writes to
     * buyTypeView and the hint views found there.
     */
    public OrderEntryPage(Context context, String pageName) {
        super(View.inflate(context, R.layout.transaction_frame, null), pageName);
        this.context = context;

        initViews();
        initDefaultOrderType();

        setTrackingName("交易-下单页面");
    }

    private void bindListeners() {
        learnMoreView.setOnClickListener(v -> JockeyActivity.openUrl(context, ServerConfig.getInstance().getGrayMarketFaqUrl()));

        buyTypeView.setOnClickListener(v -> showOrderTypeDialog());

        SuperScrollView scrollView = (SuperScrollView) findViewById(R.id.scroll_view);
        // Pull-to-refresh is enabled only while the scroll view is at its top, so a downward drag
        // inside scrolled content scrolls instead of starting a refresh.
        scrollView.setOnScrollChangeListener((scrolledView, scrollState) -> {
            if (scrollState == SuperScrollView.ScrollState.TOP) {
                pullRefreshLayout.setEnabled(true);
            } else {
                pullRefreshLayout.setEnabled(false);
            }
        });

        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setRefreshListener(pullToRefreshLayout -> {
            LoggerFacade.debug("Position onRefresh");
            requestRefresh("pull");
        });

        findViewById(R.id.explanation_text).setOnClickListener(v -> {
            // The order URL is opened only when the page was built with an Activity context; the
            // tracking event is sent either way.
            if (context instanceof Activity) {
                String orderUrl = ServerConfig.getInstance().getOrderUrl();
                JockeyActivity.openUrl(context, orderUrl);
            }
            EventTracker.track(getContext(), "");
        });

        // register the receivers
        marketReceiver = new TradeRefreshReceiver(this, getContext());
        tradeReceiver = new NetworkChangeReceiver(this, getContext());

        BaseApplication.registerLocalReceiverForActions(marketReceiver, new String[]{});
        BaseApplication.registerLocalReceiverForActions(tradeReceiver, new String[]{});
    }

    /**
     * Returns the page to its no-stock state: clears the stock and trade inputs, hides
     * quote-related views, and clears quoteValid so the next refresh skips the confirmation
     * dialog.
     */
    final void resetPage() {
        tradeInfoView.resetAll();
        stock = null;

        transactionHint.setVisibility(View.GONE);
        marketProviderTips.setVisibility(View.GONE);
        bidAskView.setVisibility(View.GONE);
        tradeInfoView.setPriceBtnEnable(false);
        tradeInfoView.setCountBtnEnable(false);
        learnMoreView.setVisibility(View.GONE);

        clickRefreshLayout.setVisibility(View.GONE);
        quoteValid = false;

        initDefaultOrderType();
    }

    private void initClickRefresh() {
        clickRefreshLayout = (ClickRefreshLayout) findViewById(R.id.crl_click_quote);
        // The "click" name lets finishRefresh stop this spinner rather than the pull spinner.
        clickRefreshLayout.setClickRefreshListener(v -> {
            LoggerFacade.debug("click quote refresh");
            requestRefresh("click");
        });

    }

    private void initAutoComplete() {
        StockSearchAdapter adapter = new StockSearchAdapter();
        searchView.setAutoCompleteAdapter(adapter);
        searchView.setSearchViewListener(new SearchResultListener(this, adapter));
    }

    /**
     * Views are looked up first because initAutoComplete and bindListeners use searchView,
     * pullRefreshLayout and the text views found here.
     */
    private void initViews() {
        tradeInfoView = (TradeInformationView) findViewById(R.id.trade_Info_View);
        tradeInfoView.setTradeOperatorParam("0");
        tradeInfoView.setOnTradeChangeListener(new TradeInfoCallback());
        searchView = (AutoSearchView) findViewById(R.id.search_layout);
        searchView.setPopMatchBottomMargin(DensityUtil.dpToPx(100.0F));
        pullRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_refresh_view);
        bidAskView = (BidAskView) findViewById(R.id.bid_ask);
        marketProviderTips = (TextView) findViewById(R.id.market_provider_tips);
        buyTypeView = (TextView) findViewById(R.id.buy_type);
        transactionHint = (TextView) findViewById(R.id.transaction_hint);
        learnMoreView = (TextView) findViewById(R.id.learn_more);
        marketStatusTip = (TextView) findViewById(R.id.tv_trade_market_status_tip);

        initAutoComplete();
        initClickRefresh();
        bindListeners();
    }


    /**
     * Starts with an empty type list, so updateOrderTypeView makes the selector non-clickable and
     * shows the default label until bid/ask info supplies real types.
     */
    private void initDefaultOrderType() {
        this.orderTypes = new String[]{};
        this.tradeType = "";
        updateOrderTypeView(getString(R.string.enhance));
    }

    private void refreshSearchText() {
        // Formats the box as upper-cased market, a space, then the code; for example, if
        // normalizeMarket returns "us" and the code is "ABC", the box shows "US ABC".
        if (stock != null) {
            searchView.setKeyword(MarketUtils.normalizeMarket(stock.getMarket()).toUpperCase() + " " + stock.getCode(), false);
        }
    }

    /**
     * Hides the keyboard and blocks the calling thread for 100 ms before showing the dialog; the
     * dialog is built only when orderTypeDialog is null.
     */
    private void showOrderTypeDialog() {
        ((BaseActivity)context).hideKeyboard();
        SystemClock.sleep(100);
        if (null == orderTypeDialog) {
            BottomChooseDialog.ChooseDialogBuilder builder = BottomChooseDialog.builder(context);
            builder.setItems(orderTypes);
            builder.setTitle(context.getString(R.string.trade_type_str));
            builder.setOnItemClickListener((parent, view, position, id) -> {
                // orderTypes is read at click time; this matches the dialog items because
                // onBidAskInfo drops the dialog whenever the array is replaced.
                selectOrderType(orderTypes[position]);
                EventTracker.track(getContext(), "",
                        "type", orderTypes[position]);

                LoggerFacade.info("select order type: %s", tradeType);
            });
            orderTypeDialog = builder.build();
        }

        orderTypeDialog.show();
    }

    // 刷新
    public void refresh() {
        refreshAccountSwitch();
        tradeInfoView.dismissKeyboard();
        tradeInfoView.refreshBuySaleEnable();

        if (needInit) {
            tradeInfoView.refreshBidInfo();

            tradeInfoView.refreshButtonBackground();
        }

        needInit = true;

        // Paired with removeObserver in onHide and onDestroy, so notifyState only arrives while
        // the page is shown.
        MarketStateMonitor.getInstance().addObserver(this);
    }

    // 初始化证券帐户切换组件
    void refreshAccountSwitch () {
        SecuritiesAccountSwitchView switchView = (SecuritiesAccountSwitchView) findViewById(R.id.securities_account_switch_view_transaction_frame);
        switchView.setAccounts(AccountMapper.buildAccountItems(getContext()));
    }

    @Override
    public void onDestroy() {
        // Unregisters the market observer and both local receivers before releasing the trade
        // view.
        MarketStateMonitor.getInstance().removeObserver(this);
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{marketReceiver, tradeReceiver});
        tradeInfoView.onDestroyView();
        searchView.refreshSearch();
    }

    // 刷新
    private void requestRefresh(String name) {
        if (stock == null) {
            finishRefresh(name);
            return;
        }

        if (quoteValid) {
            Dialog dialog = DialogHelper.showConfirmDialog(context, getString(R.string.trade_quote_refresh_tip), true, false, v -> {
                finishRefresh(name);
            }, v -> {
                tradeInfoView.requestTradeQuote(false);
            });
            dialog.show();
        } else
            tradeInfoView.requestTradeQuote(false);
    }

    private void updateOrderTypeView(String text) {
        buyTypeView.setText(text);
        // With zero or one type there is nothing to choose, so the selector is shown as plain text
        // without the drop-down arrow.
        if (orderTypes.length > 1) {
            buyTypeView.setClickable(true);
            buyTypeView.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            buyTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_drop_down, 0);
        } else {
            buyTypeView.setClickable(false);
            buyTypeView.setTextColor(context.getResources().getColor(R.color.st_text_minor_common_white));
            buyTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 交易方式代码先按哈希值匹配，再按内容比较
        int hintType = -1;
        // hintType stays -1 for any code with no match, which falls to the default branch and
        // hides both the hint and the learn-more link.
        switch (tradeType.hashCode()) {
            case 48:
                if (tradeType.equals("0")) {
                    hintType = 1;
                }
                break;
            case 100:
                if (tradeType.equals("")) {
                    hintType = 0;
                }
                break;
            case 103:
                if (tradeType.equals("")) {
                    hintType = 2;
                }
                break;
            default:
                break;
        }

        switch (hintType) {
            case 2:
                transactionHint.setVisibility(View.VISIBLE);
                transactionHint.setText(R.string.str_auction_limit);
                break;
            case 0:
                transactionHint.setVisibility(View.VISIBLE);
                transactionHint.setText(R.string.str_auction);
                break;
            // For code "0" the grey-market hint and learn-more link appear only once onGreyMarket
            // has set greyMarketEnabled; otherwise both are hidden.
            case 1:
                learnMoreView.setVisibility(greyMarketEnabled ? View.VISIBLE : View.GONE);
                transactionHint.setVisibility(greyMarketEnabled ? View.VISIBLE : View.GONE);
                transactionHint.setText(R.string.grey_market_trade_hint);
                break;
            default:
                learnMoreView.setVisibility(View.GONE);
                transactionHint.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 选择交易方式（例：限价单）
     */
    private void selectOrderType(String orderTypeStr) {
        // The order matters: tradeType is set before updateOrderTypeView reads it, and the trade
        // view receives the same code before the price-field visibility is decided.
        tradeType = OrderLabels.getCodeForLabel(getContext(), orderTypeStr);
        updateOrderTypeView(orderTypeStr);
        tradeInfoView.setTradeType(tradeType);

        // 部分交易方式在切换时不显示委托价格
        int priceType = -1;
        switch (tradeType.hashCode()) {
            case 48:
                if (tradeType.equals("0")) {
                    priceType = 2;
                }
                break;
            case 100:
                if (tradeType.equals("")) {
                    priceType = 1;
                }
                break;
            case 103:
                if (tradeType.equals("")) {
                    priceType = 3;
                }
                break;
            case 119:
                if (tradeType.equals("")) {
                    priceType = 0;
                }
                break;
            default:
                break;
        }

        // priceType 0 or 1 hides the price input; 2, 3 and the unmatched -1 keep it visible, so
        // code "0" (priceType 2) shows the price field.
        switch (priceType) {
            case 0:
            case 1:
                tradeInfoView.setEditPriceShowing(false);
                break;
            default:
                tradeInfoView.setEditPriceShowing(true);
                break;
        }
    }

    /************************************************************************************************************************/
    /*                                           刷新逻辑  （点击刷新和下拉刷新）                                                   */
    /************************************************************************************************************************/

    // 刷新结束
    private void finishRefresh(String name) {
        // Any name other than "pull" or "click" stops neither spinner.
        if ("pull".equals(name)) {
            pullRefreshLayout.setRefreshing(false);
        }
        if ("click".equals(name)) {
            clickRefreshLayout.setSpinning(false);
        }
    }

    /************************************************************************************************************************/
    /*                                          刷新逻辑  （点击刷新和下拉刷新 结束                                               */
    /************************************************************************************************************************/

    @Override
    public void onShow() {
        super.onShow();
        refresh();
    }

    @Override
    public void onHide() {
        // Undoes what showing set up: closes the search popup, stops automatic quote updates, ends
        // the keyboard connection and removes the market observer added in refresh.
        super.onHide();
        searchView.dismissPopup();
        tradeInfoView.stopAutoUpdate();
        KeyboardManager.INSTANCE.finishKeyboardConnection();
        MarketStateMonitor.getInstance().removeObserver(this);
    }

    void handleSearchFocus(boolean isFocus) {
        // While the box has focus and holds text, only the bare stock code is shown for editing;
        // losing focus restores the "MARKET CODE" form through refreshSearchText.
        if (isFocus) {
            KeyboardManager.INSTANCE.finishKeyboardConnection();
            if (!searchView.isInputEmpty()) {
                if (stock != null) {
                    searchView.setKeyword(stock.getCode(), false);
                }
            }
        } else {
            refreshSearchText();
        }

    }

    /**
     * 设置股票，刷新搜索框和交易参数
     */
    public void setStock(StockBaseModel stock) {
        // A null stock is ignored, leaving the current selection and search text unchanged.
        if (null == stock) {
            return;
        }

        tradeInfoView.setInitTradeParam(stock); // first: its reset clears the search box, and with it the page's stock
        this.stock = stock;
        searchView.setKeyword(MarketUtils.normalizeMarket(stock.getMarket()).toUpperCase() + " " + stock.getCode(), false);
        if (null != stock.getOrderPrice()) {
            tradeInfoView.setPriceText(stock.getOrderPrice());
        }
        // Makes the refresh triggered by the next onShow skip refreshBidInfo and the
        // button-background refresh; refresh sets the flag back to true afterwards.
        needInit = false;
    }

    /**
     * 显示五档行情
     *
     * @param data 行情
     */
    private void showBidAsk(TradeBrokerData data) {
        // The ladder replaces the provider tip; ladder data is applied only when a stock is
        // selected, though the view is made visible regardless.
        marketProviderTips.setVisibility(View.GONE);
        bidAskView.setVisibility(View.VISIBLE);

        if (null != stock) {
            bidAskView.updateBidAskData(data, stock.getMarket());
        }

        // Tapping a ladder level copies its price into the price field; the tracked index is
        // 1-based, so the first level (index 0) is sent as "1".
        bidAskView.setOnBidAskListener((type, index, price) -> {
            tradeInfoView.setPriceText(price);

            String direction = type == BidAskView.BidAskType.BUY ? "" : "";
            EventTracker.track(getContext(), direction,
                    "index", String.valueOf(index + 1));

            LoggerFacade.info("click bid ask item, type: %s, price: %s", type, price);
        });
    }

    /*------------------------MarketStateMonitor监听 START------------------------*/
    @Override
    public void notifyState(boolean isMacao, boolean isChina, boolean isGreyMarketOpen) {
        // Called by MarketStateMonitor on market state changes; with no stock selected there is no
        // market to check.
        if (stock == null) {
            return;
        }

        tradeInfoView.refreshGraphState();

        final String market = stock.getMarket();
        // Picks the flag that applies to the stock's market; AutoRefreshHelper then decides from
        // that state and the market whether the quote request below runs at all.
        final boolean tradeState = MarketUtils.resolveByMarket(market, isMacao, isChina, isGreyMarketOpen);

        AutoRefreshHelper.invokeIfRefreshable(tradeState, market, () -> {
            tradeInfoView.requestTradeQuote(true);
            return null;
        });
    }

    /*------------------------MarketStateMonitor监听 END------------------------*/

    /**
     * 交易信息相关回调
     */
    private class TradeInfoCallback extends TradeInformationView.EmptyTradeChangeListener {

        @Override
        public void onBrokerData(TradeBrokerData data) {
            // A null broker payload leaves the current ladder as it is.
            if (data != null) {
                showBidAsk(data);
            }
        }

        @Override
        public boolean isOperatorReady() {
            // With no stock or an empty search box, it marks the search box with the error
            // background and returns true; otherwise it returns false.
            if ((stock == null) || searchView.isInputEmpty()) {
                searchView.showErrorBackground();
                return true;
            }

            return false;
        }

        @Override
        public void onGreyMarket() {
            // 切换交易方式为暗盘限价委托单
            greyMarketEnabled = true;
            // The flag is set before selectOrderType so that updateOrderTypeView, reached through
            // it, shows the grey-market hint and learn-more link.
            selectOrderType(context.getString(R.string.grey_market_limit));
        }

        @Override
        public void onPriceReset() {
            // 清空搜索框中内容
            searchView.clearInput();
        }

        @Override
        public void onTimesReset() {
            // 隐藏五档行情
            if (bidAskView.getVisibility() == View.VISIBLE) {
                bidAskView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showHkTradeHint() {
            // The HK hint takes the ladder's place: the ladder is hidden and the left-aligned
            // provider tip is shown instead.
            bidAskView.setVisibility(View.GONE);
            marketProviderTips.setText(R.string.bmp_quote_tip_hint);
            marketProviderTips.setGravity(Gravity.START);
            marketProviderTips.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideHkTradeHint() {
            marketProviderTips.setVisibility(View.GONE);
        }

        @Override
        public void onFreeTimes(String english) {
            // Stops a pending pull spinner, then shows the quota. A value such as "5" gives times
            // 5 and quoteValid false, while "0" or an unparsable value gives 0 and quoteValid
            // true. The click-refresh row appears only for HK stocks with an inactive account
            // state or for domestic stocks; otherwise it is hidden.
            if (pullRefreshLayout.isRefreshing()) {
                pullRefreshLayout.setRefreshing(false);
            }

            final String market = StringUtils.nullToEmpty(stock.getMarket());
            int times = NumberUtils.parseIntOr(english, 0);
            boolean clickValid = (0 == times);
            if ((MarketUtils.isHongKongMarket(market) && (!AccountStatus.isStateActive())) || MarketUtils.isDomesticMarket(market)) {
                // Refresh tag "1" means the row is already visible, so only its spinner and text
                // are updated; otherwise the row is shown and the tag is set so later calls take
                // the first branch.
                if (tradeInfoView.getClickRefreshTag().equals("1")) {
                    clickRefreshLayout.setSpinning(false);
                    String remainingTimesTip = ClickQuoteTipHelper.getRemainingTimesTip(getActivity(), times);
                    clickRefreshLayout.setContentText(remainingTimesTip);
                    quoteValid = clickValid;
                } else {
                    clickRefreshLayout.setVisibility(View.VISIBLE);
                    String tip = ClickQuoteTipHelper.getRemainingTimesTip(getActivity(), times);
                    clickRefreshLayout.setContentText(tip);
                    tradeInfoView.setRefreshTag("1");
                    quoteValid = clickValid;
                }
            } else {
                clickRefreshLayout.setVisibility(View.GONE);
                quoteValid = false;
            }
        }

        @Override
        public void onRefresh() {
            // Ends both refresh indicators, whichever one started the request.
            if (pullRefreshLayout.isRefreshing()) {
                pullRefreshLayout.setRefreshing(false);
            }
            clickRefreshLayout.setSpinning(false);
        }

        @Override
        public void onBidAskInfo(BidAskInfoResp.BidAskInfo bidAskData) {
            // Replaces the order-type list from the order properties and selects the first label
            // as the default; an empty list only logs an error, keeping the previous tradeType and
            // label.
            String orderTypeStr = bidAskData.getOrderProps();
            orderTypes = OrderLabels.getCharLabels(getContext(), orderTypeStr);
            orderTypeDialog = null; // built again with the new types when next shown
            if (orderTypes.length > 0) {
                selectOrderType(orderTypes[0]);
            } else {
                LoggerFacade.error("refresh trade info but have no orderTypes, orderTypeStr = %s", orderTypeStr);
            }

            // The market status tip is shown only when the marketable value equals "0".
            boolean marketAble = "0".equals(bidAskData.getMarketable());
            if (marketAble) {
                marketStatusTip.setVisibility(View.VISIBLE);
            } else {
                marketStatusTip.setVisibility(View.GONE);
            }
        }
    }
}
