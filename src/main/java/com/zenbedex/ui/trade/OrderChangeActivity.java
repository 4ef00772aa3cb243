/*
 * Screen for changing an existing order. It reads an OrderModel from the ORDER_PARAM extra and
 * seeds the trade information view with the order's price, volumes, expiry and filled amount, then
 * shows the order type label and auction hint. Quote refreshes come from pull-to-refresh, a
 * click-to-refresh bar, onResume after the first load and market-state notifications while
 * resumed, and network broadcasts start or stop automatic updates. OrderChangeTradeListener
 * handles the view's results and sets firstLoad and clickQuoteConfirm, which this class reads to
 * decide when a refresh needs confirmation.
 */
package com.zenbedex.ui.trade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.c.StatusListener;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.middleware.model.AccountItem;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.middleware.model.mapper.AccountMapper;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.util.NumberUtils;
import com.zenbedex.util.SystemUtils;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.ui.trade.viewmodel.OrderModel;
import com.zenbedex.ui.trade.widget.BidAskView;
import com.zenbedex.widget.SuperScrollView;
import com.zenbedex.widget.account.SecuritiesAccountSwitchView;
import com.zenbedex.widget.pullRefresh.PullToRefreshLayout;
import com.zenbedex.widget.trade.ClickRefreshLayout;
import com.zenbedex.widget.trade.TradeInformationView;

/**
 * 交易改单
 */
public class OrderChangeActivity extends BaseActivity implements StatusListener {

    /**
     * Registered in initNetworkReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver networkReceiver;

    /**
     * Package-private, like the flags below, so OrderChangeTradeListener and
     * OrderChangeNetworkReceiver can read and change them.
     */
    TradeInformationView tradeInfoView;
    BidAskView bidAskView;
    ClickRefreshLayout clickRefreshLayout;

    PullToRefreshLayout pullRefreshLayout;
    String marketCode = "";
    /**
     * True between onResume and onStop; notifyState requests quotes only while it is set.
     */
    private boolean resumed;
    /**
     * Cleared by OrderChangeTradeListener on its first free-times callback; until then onResume
     * does not request a quote.
     */
    boolean firstLoad = true;
    /**
     * Set by OrderChangeTradeListener when no click refreshes remain; refreshQuote then shows a
     * confirmation dialog before requesting.
     */
    boolean clickQuoteConfirm = false;

    @Override
    public void initViews() {
        setContentView(R.layout.order_change_layout);
        OrderModel orderModel = getIntent().getParcelableExtra("ORDER_PARAM");
        if (orderModel == null) {
            finish();
            return;
        }
        tradeInfoView = findViewById(R.id.trade_Info_View);
        bidAskView = findViewById(R.id.bid_ask);
        pullRefreshLayout = findViewById(R.id.pull_refresh_view);
        initListeners();
        tradeInfoView.setPriceBtnEnable(true);
        tradeInfoView.setCountBtnEnable(true);
        tradeInfoView.setTradeOperatorParam("");

        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        TextView orderStateView = findViewById(R.id.order_state);
        TextView stockCodeView = findViewById(R.id.stock_code);
        TextView auctionView = findViewById(R.id.transaction_hint);
        marketCode = orderModel.getMarketCode();
        // The not-dealt amount is derived: an order volume of 1000 with 400 filled gives 600 left.
        long businessVol = NumberUtils.toLong(orderModel.getBusinessVol());
        long orderVol = NumberUtils.toLong(orderModel.getOrderVol());
        TradeInformationView tradeView = tradeInfoView;
        StockBaseModel.Builder builder = StockBaseModel.newBuilder();
        builder.setSecurityName(orderModel.getStockName());
        builder.setMarketCode(marketCode);
        builder.setBidAsk(orderModel.getBidAsk());
        builder.setSecurityCode(orderModel.getStockCode());
        builder.setDealAmount(businessVol);
        builder.setNotDealAmount(orderVol - businessVol);
        builder.setOrderPrice(orderModel.getOrderPrice());
        builder.setOrderId(orderModel.getOrderId());
        builder.setOrderAmount(orderModel.getOrderVol());
        builder.setLastPrice("--");
        builder.setChangeValue("--");
        builder.setChangeRatio("--");
        builder.setExpiryDate(orderModel.getExpiryDate());
        builder.setGtdOrder(orderModel.isGtdOrder());
        tradeView.setInitTradeParam(builder.build());
        tradeInfoView.refreshButtonBackground();

        stockCodeView.setText(String.format("", orderModel.getMarketCode().toUpperCase(), orderModel.getStockCode()));
        orderStateView.setText(TradeFormatUtils.getOrderTypeLabel(orderModel.getOrderProp(), orderModel.getOddLot(), orderModel.isGtdOrder()));
        tradeInfoView.setTradeType(orderModel.getOrderProp());
        if ("".equals(orderModel.getOrderProp())) {
            tradeInfoView.setEditPriceShowing(false);
            auctionView.setVisibility(View.GONE);
        } else if ("".equals(orderModel.getOrderProp())) {
            tradeInfoView.setEditPriceShowing(false);
            auctionView.setVisibility(View.VISIBLE);
            auctionView.setText(R.string.str_auction);
        } else {
            tradeInfoView.setEditPriceShowing(true);
            if ("".equals(orderModel.getOrderProp())) {
                auctionView.setVisibility(View.VISIBLE);
                auctionView.setText(R.string.str_auction_limit);
            } else {
                auctionView.setVisibility(View.GONE);
            }
        }
        initAccountSwitch();
        initClickRefresh();
        // The receiver is registered last, once tradeInfoView exists, because its broadcasts call
        // straight into that view.
        initNetworkReceiver();
    }

    private void initClickRefresh() {
        clickRefreshLayout = findViewById(R.id.crl_change_order_click_quote);
        clickRefreshLayout.setClickRefreshListener(v -> {
            LoggerFacade.info("change order click quote refresh");
            // The "click" tag tells finishRefresh to stop the click bar's spinner if the dialog's
            // stop choice is taken.
            refreshQuote("click");
        });
    }

    private void initAccountSwitch() {
        SecuritiesAccountSwitchView switchView = findViewById(R.id.securities_account_switch_view_order_change);
        int currentAccountType = AccountHelper.getAccountType(UserAccountManager.getCurrentAccountId());
        // Builds one entry for the current account with -1 for its four amounts, and setAccounts
        // receives only this item.
        AccountItem item = new AccountItem(AccountHelper.getCurrentSubAccountId(), UserAccountManager.getCurrentAccountId(),
                AccountMapper.getAccountTypeName(this, currentAccountType), -1.0F, -1.0F, -1.0F, -1.0F,
                false, true, true);
        switchView.setAccounts(false, item);
    }

    private void initListeners() {
        findViewById(com.syvotec.ocrdemo.R.id.back).setOnClickListener(v -> finish());

        pullRefreshLayout.setRefreshListener(v -> refreshQuote("pull"));
        // Tapping a bid or ask level copies its price into the price field.
        bidAskView.setOnBidAskListener((type, index, price) -> {
            tradeInfoView.setPriceText(price);
        });
        SuperScrollView scrollView = findViewById(R.id.scroll_view);
        // Pull-to-refresh is enabled only while the scroll view is at the top, so pulling inside
        // scrolled content does not start a refresh.
        scrollView.setOnScrollChangeListener((scrolledView, scrollState) -> {
            if (scrollState == SuperScrollView.ScrollState.TOP) {
                pullRefreshLayout.setEnabled(true);
            } else {
                pullRefreshLayout.setEnabled(false);
            }
        });
        tradeInfoView.setOnTradeChangeListener(new OrderChangeTradeListener(this));
    }

    private void initNetworkReceiver() {
        networkReceiver = new OrderChangeNetworkReceiver(this, this);
        BaseApplication.registerLocalReceiverForActions(networkReceiver, new String[0]);
    }

    private void refreshQuote(String refresh) {
        // Requests a quote at once unless confirmation is needed. In the dialog, one choice only
        // stops the spinner for the given source and the other requests the quote.
        if (!clickQuoteConfirm) {
            tradeInfoView.requestTradeQuote(false);
        } else {
            DialogHelper.showConfirmDialog(this, getString(R.string.trade_quote_refresh_tip), true, false, v -> finishRefresh(refresh),
                    v -> tradeInfoView.requestTradeQuote(false)).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.unregisterLocalReceivers(new BroadcastReceiver[]{networkReceiver});
        if (tradeInfoView != null) { // null when initViews finished early for want of an order
            tradeInfoView.stopAutoUpdate();
            tradeInfoView.onDestroyView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added here and removed in onStop.
        MarketStateMonitor.getInstance().addObserver(this);
        resumed = true;
        // Skipped until the first free-times callback clears firstLoad, so the first resume does
        // not request a quote.
        if (!firstLoad) tradeInfoView.requestTradeQuote(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MarketStateMonitor.getInstance().removeObserver(this);
        resumed = false;
    }

    private void finishRefresh(String type) {
        if ("pull".equals(type))
            pullRefreshLayout.setRefreshing(false);
        if ("click".equals(type))
            clickRefreshLayout.setSpinning(false);
    }

    @Override
    public void notifyState(boolean hkMarket, boolean usMarket, boolean cnMarket) {
        // 计算市场
        tradeInfoView.refreshGraphState();
        // A pushed quote is requested only while resumed and when MarketUtils resolves the order's
        // market from the three flags.
        if (MarketUtils.resolveByMarket(marketCode, hkMarket, usMarket, cnMarket) && resumed) {
            if (AccountStatus.isStateActive() || !"".equals(marketCode)) {
                tradeInfoView.requestTradeQuote(true);
            }
        }
    }

    public static void start(Context ctx, OrderModel data) {
        Intent intent = new Intent(ctx, OrderChangeActivity.class);
        // initViews reads the order back as a parcelable under this key.
        intent.putExtra("ORDER_PARAM", data);
        SystemUtils.startIntent(ctx, intent);
    }
}
