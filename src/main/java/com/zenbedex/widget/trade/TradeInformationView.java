/*
 * Drives an order-entry panel for one security: price and quantity editors, buy and sell buttons,
 * available amounts, an expiry-date picker and an intraday graph that opens on demand.
 * setInitTradeParam resets all state, stores the stock, requests a quote and starts auto update
 * through TradeOrderPresenter, which answers through the TradeQuoteView callbacks (showQuote,
 * showBidAsk, showMinuteK, showAutoQuote and the rest). Those callbacks fill the fields that
 * refreshAmountInfo turns into totals and maximum quantities. A buy or sell click passes a
 * throttle and the canClick flag, then validation and odd-lot and expiry checks, and becomes a
 * TradeOperatorModel handed to the presenter. The dialogs and messages that follow set canClick
 * back to true, and TradeChangeListener forwards quote, broker and refresh events to the host.
 */
package com.zenbedex.widget.trade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.CollectionUtils;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;
import cn.belnorex.utils.support.DeviceUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.DialogHelper;
import com.zenbedex.helper.TradeErrorMessageHelper;
import com.zenbedex.helper.PermissionTipChecker;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.MinuteKBean;
import com.zenbedex.http.model.market.TradeAutoQuoteData;
import com.zenbedex.http.model.market.TradeBrokerData;
import com.zenbedex.http.model.market.TradeQuoteResp;
import com.zenbedex.http.model.trade.BidAskInfoResp;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.model.StockBaseModel;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.ui.protocol.ProtocolModel;
import com.zenbedex.ui.protocol.ProtocolSignActivity;
import com.zenbedex.ui.trade.mapper.TradeDataMapper;
import com.zenbedex.ui.trade.format.OrderLabels;
import com.zenbedex.ui.trade.presenter.TradeOrderPresenter;
import com.zenbedex.ui.trade.view.TradeQuoteView;
import com.zenbedex.ui.trade.viewmodel.TradeOperatorModel;
import com.zenbedex.ui.trade.widget.PositionSelectDialog;
import com.zenbedex.util.TradeFormatUtils;
import com.zenbedex.widget.dialog.NotifyDialog;
import com.zenbedex.widget.dialog2.BottomChooseDialog;
import com.zenbedex.widget.dialog2.ProtocolDialog;
import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.picker.WheelPickerDialog;
import com.zenbedex.widget.graph.library.SuperTimesGraph;
import com.zenbedex.widget.graph.library.TrendGraphView;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.keyboard.KeyboardManager;
import com.zenbedex.widget.keyboard.OrderKeyboardDialog;
import com.zenbedex.widget.keyboard.model.TradeFeeInfo;
import com.zenbedex.widget.snackbar.TSnackbar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

public class TradeInformationView extends LinearLayout implements TradeQuoteView {

    private TextView stockNameView;
    private TextView currentPriceView;

    private OrderEditTextView priceEditView;
    private OrderEditTextView countEditView;

    private AvailableAmountView saleAmountView;
    private AvailableAmountView marginAmountView;

    private TextView amountView;

    private View amountSelectView;
    private TextView enableView;

    private TextView spreadView;
    private TextView eachHandView;

    private TextView buyButton;
    private TextView saleButton;
    private Button positionSelectButton;
    private Button expirationDateSelectButton;

    private OrderKeyboardDialog orderKeyboardDialog;

    private PositionSelectDialog positionSelectDialog;

    /**
     * Set in showQuote to whether the quote carries any grey-market value at all;
     * requestTradeQuote uses it to pick the session arguments, and buildOperatorModel uses it to
     * pick session type "2" or "0".
     */
    private boolean greyMarket;

    private SuperTimesGraph superTimesGraph;
    private View tipIconView;

    private View underlyingLayout;
    private LinearLayout buttonContainer;
    private View casSpaceView;
    private View posSpaceView;
    private ViewGroup expirationDateContainer; // 到期日
    private TextView expirationDateValueView;
    private ViewGroup priceLimitContainer;

    /**
     * priceText and countText mirror the two editors through the input callbacks; moneyType and
     * lastPrice come from the latest quote, and resetCount nulls lastPrice so auto-quote and
     * broker pushes are ignored until the next quote arrives.
     */
    private String priceText = "", countText = "", moneyType, lastPrice = "";

    private StockBaseModel stockModel;
    private String tradeType;
    private String tradeOperatorType;
    private String stockState = "";
    /**
     * Lot size, available volume and available balance, all taken from the last bid-ask response
     * in showBidAsk and zeroed by resetCount.
     */
    private long eachHandAmount, enableVolume;
    private double enableBalance;

    /**
     * True when the bid-ask response reports odd lots as not tradable ("0"); submitOrder then
     * refuses any quantity that falls in the odd-lot case.
     */
    private boolean oddLotOnly = false;
    /**
     * needInitPrice, firstLoad and needInitCount are raised by setInitTradeParam so the first
     * matching quote fills the price, the first bid-ask response fills the quantity and resets the
     * expiry index; typing into an editor also clears its flag so user input is not overwritten.
     */
    private boolean needInitPrice = false;
    private boolean firstLoad = false;
    private boolean needInitCount = false;
    /**
     * Gate on the buy and sell click stream: a clicked button sets it false, and it returns to
     * true only through showMessage, showResult, showLoading, resetAll or the dismissal of a
     * confirm, protocol or order dialog.
     */
    private boolean canClick = true;
    private boolean graphShowing = false;
    /**
     * Parsed from the quote's grey-market value by PriceValidator; unlike greyMarket it selects
     * the graph's axis titles and point count and suppresses the graph tip text.
     */
    private boolean isGreyMarket = false;

    private AppConfigManager marketManager = AppConfigManager.getInstance();
    /**
     * Replaced wholesale by showMinuteK; while it is empty the graph cannot be opened and a retry
     * message is shown instead.
     */
    private List<MinuteKBean> minuteKList = new ArrayList<>();

    /**
     * Holds the button click subscription and every presenter request; onDestroyView clears it,
     * which also disposes the click subscription, and nothing in this class subscribes again
     * afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Maximum buy and sell quantities as text, computed in refreshAmountInfo and showBidAsk; they
     * feed the amount views and the position dialog, and when empty a tap on an amount view leaves
     * the quantity unchanged.
     */
    private String maxBuyAmountText, maxSaleAmountText;
    TradeChangeListener tradeChangeListener;

    /**
     * The constructor and resetCount seed this list with the current date so index 0 exists before
     * any bid-ask data; showBidAsk later replaces its contents.
     */
    private List<Date> expirationDates = new ArrayList<>(); // 到期日日期列表
    /**
     * Passed with each quote request; resetPrice puts it back to "0" and the host can change it
     * through setRefreshTag.
     */
    private String refreshTag = "0";

    /**
     * The presenter gets this view as its TradeQuoteView, so every request it runs reports back
     * through the overridden show and hide methods below.
     */
    private TradeOrderPresenter presenter = new TradeOrderPresenter(this); //下单等操作presenter

    /**
     * Index into expirationDates for the chosen date; in create mode any value other than 0 marks
     * the order as good-till-date, so index 0 is the default.
     */
    private int selectedExpirationIndex = 0; // 当前选择的到期日索引

    public TradeInformationView(Context context) {
        this(context, null);
    }

    public TradeInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradeInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Seeded before initViews so getSelectedExpirationDate can read index 0 even before the
        // first bid-ask response.
        expirationDates.add(new Date());
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.trade_information_layout, this);
        buttonContainer = (LinearLayout) findViewById(R.id.container_button);
        priceEditView = (OrderEditTextView) findViewById(R.id.list_price);
        countEditView = (OrderEditTextView) findViewById(R.id.last_count);
        underlyingLayout = findViewById(R.id.underlying_layout);
        marginAmountView = (AvailableAmountView) findViewById(R.id.margin_amount);
        saleAmountView = (AvailableAmountView) findViewById(R.id.sale_amount);
        amountSelectView = findViewById(R.id.amount_select);
        tipIconView = findViewById(R.id.tip_icon);
        // Tapping the stock header toggles the graph; it does nothing while no current price is
        // shown, and with no minute data yet it shows a server-error message through the code 7
        // route of showMessage.
        findViewById(R.id.stock_info).setOnClickListener(view -> {
            if (TextUtils.isEmpty(currentPriceView.getText().toString())) {
                return;
            }
            if (minuteKList.isEmpty()) {
                showMessage(BaseApplication.getStringRes(R.string.trade_server_error), BaseApplication.getStringRes(R.string.retry_after_unavailable), 7);
                return;
            }
            String eventId = graphShowing ? "" : "";
            EventTracker.trackEvent(getContext(), eventId);
            LoggerFacade.info("click to %s stock graph", graphShowing ? "close" : "open");
            setSuperTimesGraphShowing(!graphShowing);
        });
        // Tapping either available-amount view copies the matching maximum quantity into the
        // quantity editor.
        marginAmountView.setOnClickListener(view -> {
            applyPriceSelection(maxBuyAmountText, "");
        });
        saleAmountView.setOnClickListener(view -> {
            applyPriceSelection(maxSaleAmountText, "");
        });
        countEditView.setIsAmount(true);
        // Both stepper buttons start disabled; setInitTradeParam enables the price steppers in one
        // branch, and the host enables the quantity steppers through setCountBtnEnable.
        priceEditView.setBtnEnable(false);
        countEditView.setBtnEnable(false);
        amountView = (TextView) findViewById(R.id.amount);
        enableView = (TextView) findViewById(R.id.enable);
        stockNameView = (TextView) findViewById(R.id.stock_name);
        currentPriceView = (TextView) findViewById(R.id.current_price);
        spreadView = (TextView) findViewById(R.id.tv_spread);
        eachHandView = (TextView) findViewById(R.id.actv_each_hand);
        positionSelectButton = (Button) findViewById(R.id.btn_position_select);
        priceLimitContainer = (ViewGroup) findViewById(R.id.rl_trade_order_up_down_price);
        // The position dialog is created once and reused; each showing passes the current maximum
        // quantities and lot size, and picking an item writes its value into the quantity editor
        // and closes the dialog.
        positionSelectButton.setOnClickListener((View view) -> {
            if (positionSelectDialog == null) {
                positionSelectDialog = new PositionSelectDialog(getContext(), item -> {
                    countEditView.setText(item.getPositionTypeValue());
                    positionSelectDialog.dismiss();
                });
            }
            positionSelectDialog.showWithData(maxBuyAmountText, maxSaleAmountText, eachHandAmount);
        });
        // The price editor takes decimal input with a "0.00" hint and a cap of 99999999, and the
        // quantity editor below takes whole numbers only with a larger cap; both report edits to
        // their callback classes.
        priceEditView.configure(BaseApplication.getStringRes(R.string.price), "0.00", InputType.TYPE_CLASS_NUMBER | InputType
                .TYPE_NUMBER_FLAG_DECIMAL, "0", NumberUtils.parseLongOr("99999999", 0L), true, new PriceInputCallback());
        countEditView.configure(BaseApplication.getStringRes(R.string.amount), "0", InputType.TYPE_CLASS_NUMBER, "0", NumberUtils
                .parseLongOr("99999999999", 0L), false, new CountInputCallback());
        enableView.setText(getContext().getString(R.string.def_value));
        spreadView.setText(getResources().getString(R.string.spread, "--", ""));
        eachHandView.setText(getResources().getString(R.string.each_hand, "--", ""));

        // Must run after the views above are found, and the expiry views it looks up are needed by
        // resetCount and showBidAsk later.
        initBuySaleButtons();
        initExpirationDateView();
    }

    /**
     * Buy clicks map to 0 and sell clicks to 1, the same value later passed as the order side;
     * clicks that arrive while canClick is false are dropped before tracking and logging.
     */
    private Observable<Integer> getBuySaleBtnClick() {
        return com.jakewharton.rxbinding2.view.RxView.clicks(buyButton).map(view -> 0).mergeWith(com.jakewharton.rxbinding2.view.RxView.clicks(saleButton).map(view -> 1)).filter(integer -> canClick).map(integer -> {
            if (integer == 0) {
                EventTracker.trackEvent(getContext(), "");
                LoggerFacade.info("click to buy stock");
            } else if (integer == 1) {
                EventTracker.trackEvent(getContext(), "");
                LoggerFacade.info("click to sell stock");
            }
            return integer;
        });
    }

    private void initBuySaleButtons() {
        buyButton = (TextView) findViewById(R.id.buy_btn);
        saleButton = (TextView) findViewById(R.id.sale_btn);
        buyButton.getPaint().setFakeBoldText(true);
        saleButton.getPaint().setFakeBoldText(true);
        // throttleFirst keeps only the first click in each 2000 ms window, so a double tap 300 ms
        // apart yields one order attempt; the subscriber then closes the canClick gate until a
        // dialog or message reopens it.
        disposables.add(getBuySaleBtnClick().throttleFirst(2000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            canClick = false;
            handleBuySaleClick(integer);
        }));
    }

    private void initExpirationDateView() {
        expirationDateContainer = (ViewGroup) findViewById(R.id.rl_expiration_date);
        expirationDateValueView = (TextView) findViewById(R.id.tv_expiration_date_value);
        expirationDateSelectButton = (Button) findViewById(R.id.btn_expiration_date_select);
        // Each tap builds a new non-cyclic wheel picker from the current expiry labels; picking an
        // entry stores its index and updates the displayed date.
        expirationDateSelectButton.setOnClickListener(view -> {
            WheelPickerDialog dialog = new WheelPickerDialog(getContext(), TradeDataMapper.formatExpirationLabels(getContext(),
                    expirationDates), getContext().getResources()
                    .getString(R.string.trade_order_valid_date_select), index -> {
                selectedExpirationIndex = index;
                showExpirationDate(expirationDates, selectedExpirationIndex);
            });
            dialog.setCyclic(false);
            dialog.showAt(0);
        });
    }

    /**
     * Recomputes the total, the spread text, the lot text and the buyable quantity from priceText,
     * countText, moneyType, tradeType, eachHandAmount and enableBalance; it runs after each edit,
     * each trade type change and each bid-ask update.
     */
    private void refreshAmountInfo() {
        // 总价
        String money = TextUtils.isEmpty(moneyType) ? "" : moneyType + " ";
        amountView.setText(TradeFormatUtils.buildColoredAmount(priceText, countText, money, tradeType));
        // 价差
        spreadView.setText(getResources().getString(R.string.spread, StringUtils.nullToEmpty(money), TradeFormatUtils
                .formatOrderPrice(stockModel, priceText)));
        // 每手
        String each_hand = getResources().getString(R.string.stock_unit);
        eachHandView.setText(getResources().getString(R.string.each_hand, String.valueOf(eachHandAmount), each_hand));
        // A zero or negative balance is clamped to 0 before the buyable quantity is formatted, so
        // a balance of -5.0 is treated as 0.0.
        marginAmountView.setAvailableAmount(TradeFormatUtils.formatVolumeLabel(priceText, eachHandAmount, com.zenbedex.util.NumberUtils
                .compareDouble(enableBalance, 0.0d) > 0 ? enableBalance : 0d, tradeType));
        maxBuyAmountText = TradeFormatUtils.calcVolumeString(priceText, eachHandAmount, com.zenbedex.util.NumberUtils.compareDouble(enableBalance, 0.0d)
                > 0 ? enableBalance : 0d, tradeType);
    }

    public String getClickRefreshTag() {
        return refreshTag;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * The presenter's pair enables the buy button with its first value and the sell button with
     * its second.
     */
    public void refreshBuySaleEnable() {
        Pair<Boolean, Boolean> pair = presenter.createDefaultFlags();
        boolean ask = pair.getFirst();
        boolean bid = pair.getSecond();
        buyButton.setEnabled(ask);
        saleButton.setEnabled(bid);
    }

    /**
     * Returns the panel to its blank state for a new stock: stops auto update, hides the graph,
     * clears both editors, flags, stock model and minute data, and hides the underlying, CAS/VCM,
     * position and price-limit rows.
     */
    public void resetAll() {
        stopAutoUpdate();
        // Hiding the graph inflates its ViewStub the first time it runs, so after any resetAll the
        // graph view exists even if it was never shown.
        setSuperTimesGraphShowing(false);
        resetPrice();
        resetCount();
        releaseGraphPoints();
        stockState = "";
        stockModel = null;
        needInitPrice = false;
        firstLoad = false;
        needInitCount = false;
        isGreyMarket = false;
        canClick = true;
        // A null price clears the header text and hides the graph toggle icon.
        showCurrentPrice(null, null, null, 0);
        minuteKList.clear();
        stockNameView.setText("");
        priceEditView.resetColor();
        countEditView.resetColor();
        underlyingLayout.setVisibility(View.GONE);
        refreshBuySaleEnable();
        if (casSpaceView != null) {
            casSpaceView.setVisibility(View.GONE);
        }
        if (posSpaceView != null) {
            posSpaceView.setVisibility(View.GONE);
        }
        updatePriceLimit(null);
    }

    public void onDestroyView() {
        disposables.clear();
    }

    /**
     * Besides clearing the price editor it resets the refresh tag to "0" and tells the listener,
     * which the null-quote path of showQuote relies on.
     */
    public void resetPrice() {
        setRefreshTag("0");
        priceEditView.setText("");
        priceEditView.setHintText("0.00");
        priceEditView.setVisibility(View.VISIBLE);
        if (tradeChangeListener != null) {
            tradeChangeListener.onPriceReset();
        }
    }

    /**
     * Clears quantity, currency, trade type, last price, maximum quantities, lot size and
     * balances, hides the amount selector and expiry row, and disables the position button until
     * the next bid-ask response enables it.
     */
    public void resetCount() {
        amountSelectView.setVisibility(View.GONE);
        moneyType = null;
        tradeType = null;
        lastPrice = null;
        priceEditView.setVisibility(View.VISIBLE);
        countEditView.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        countEditView.setText("");
        countEditView.setHintText("0");
        countEditView.setUnit("0");
        marginAmountView.setAvailableAmount(R.string.def_zero_gu);
        maxBuyAmountText = "";
        enableView.setText(R.string.def_value);

        saleAmountView.setAvailableAmount(R.string.def_value);
        spreadView.setText(getResources().getString(R.string.spread, "--", ""));
        eachHandView.setText(getResources().getString(R.string.each_hand, "--", ""));
        maxSaleAmountText = "";
        amountView.setText(R.string.def_value);
        eachHandAmount = enableVolume = 0l;
        enableBalance = 0d;

        // 将到期日View置成 GONE
        expirationDateContainer.setVisibility(View.GONE);
        expirationDateValueView.setText("");
        // The list is cleared and then reseeded with today, and the index goes back to 0, so
        // getSelectedExpirationDate never reads an empty list after a reset.
        expirationDates.clear();
        positionSelectButton.setEnabled(false);

        selectedExpirationIndex = 0;
        expirationDates.add(new Date());
        oddLotOnly = false;
    }

    public void dismissKeyboard() {
        if (orderKeyboardDialog != null) {
            orderKeyboardDialog.dismiss();
        }
    }

    /**
     * Needs both a stock and an inflated graph; when the stock's market is open the last point is
     * marked, otherwise its circle is removed.
     */
    public void refreshGraphState() {
        if (stockModel == null || superTimesGraph == null) {
            return;
        }
        boolean open = MarketStateMonitor.getInstance().isMarketOpen(stockModel.getMarket());
        if (open) {
            superTimesGraph.showLastPoint();
        } else {
            superTimesGraph.removeCircle();
        }
    }

    /**
     * Re-requests bid-ask data for the current stock in the current currency; the answer arrives
     * at showBidAsk.
     */
    public void refreshBidInfo() {
        if (stockModel != null) {
            presenter.queryBidInfo(stockModel.getMarket(), stockModel.getCode(), null, null, moneyType , false);
        }
    }

    public void refreshButtonBackground() {
        OrderLabels.setOrderButtonBackground(buyButton, true);
        OrderLabels.setOrderButtonBackground(saleButton, false);
    }

    public void stopAutoUpdate() {
        presenter.cancelAutoUpdate();
    }

    public void setCountBtnEnable(boolean enable) {
        countEditView.setBtnEnable(enable);
    }

    public void setEditPriceShowing(boolean show) {
        priceEditView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * resetAll runs first so the flags set here survive; the model must be non-null, and
     * setTradeOperatorParam should run before this call because the branch below reads
     * tradeOperatorType.
     */
    public void setInitTradeParam(StockBaseModel model) {
        resetAll();
        this.stockModel = model;
        needInitPrice = true;
        firstLoad = true;
        needInitCount = true;
        stockNameView.setText(model.getName());
        showCurrentPrice(model.getLastPrice(), model.getChangeValue(), model.getChangeRatio(), model.getColor());
        // 修改订单时只展示对应的买或卖按钮
        if ("".equals(tradeOperatorType)) {
            updateBidAskVisibility(model);
        } else {
            setPriceBtnEnable(true);
        }
        refreshBuySaleEnable();
        // Placed after stockModel is assigned, since the request is skipped while no stock is set;
        // the quote comes back through showQuote.
        requestTradeQuote(false);
        // 主动开启自动刷新
        startAutoUpdate();
    }

    public void setOnTradeChangeListener(TradeChangeListener listener) {
        this.tradeChangeListener = listener;
    }

    public void setPriceBtnEnable(boolean enable) {
        priceEditView.setBtnEnable(enable);
    }

    public void setPriceText(String price) {
        priceEditView.setText(price);
    }

    /**
     * "0" shows both side buttons and the position selector and enables the expiry picker; the
     * other recognised value hides them and locks the expiry; any other value leaves the views as
     * they are.
     */
    public void setTradeOperatorParam(String type) {
        tradeOperatorType = type;
        if ("0".equals(tradeOperatorType)) {
            LoggerFacade.info("trade operator type is create");
            buyButton.setVisibility(VISIBLE);
            saleButton.setVisibility(VISIBLE);
            positionSelectButton.setVisibility(VISIBLE);
            findViewById(R.id.v_position_select_dividing_line).setVisibility(VISIBLE);
            expirationDateSelectButton.setEnabled(true);
        } else if ("".equals(tradeOperatorType)) {
            LoggerFacade.info("trade operator type is modify");
            buyButton.setVisibility(GONE);
            saleButton.setVisibility(GONE);
            positionSelectButton.setVisibility(GONE);
            findViewById(R.id.v_position_select_dividing_line).setVisibility(GONE);
            expirationDateSelectButton.setEnabled(false);
        }
    }

    public void setTradeType(String type) {
        this.tradeType = type;
        refreshAmountInfo();
    }

    /**
     * The limit row appears only for a domestic-market quote; a null response or any other market
     * hides it, and missing limits are shown as empty text.
     */
    private void updatePriceLimit(TradeQuoteResp response) {
        if (response != null && MarketUtils.isDomesticMarket(response.getMarketCode())) {
            String upLimit = StringUtils.nullToEmpty(response.getUpPriceLimit());
            String downLimit = StringUtils.nullToEmpty(response.getDownPriceLimit());
            priceLimitContainer.setVisibility(View.VISIBLE);
            TextView upPriceLimitView = (TextView) findViewById(R.id.tv_order_up_price_limit);
            upPriceLimitView.setTextColor(AppConfigManager.getInstance().getTextColor(1));
            upPriceLimitView.setText(getResources().getString(R.string.trade_order_up_price_limit, upLimit));
            TextView downPriceLimitView = (TextView) findViewById(R.id.tv_order_down_price_limit);
            downPriceLimitView.setTextColor(AppConfigManager.getInstance().getTextColor(-1));
            downPriceLimitView.setText(getResources().getString(R.string.trade_order_down_price_limit, downLimit));
        } else {
            priceLimitContainer.setVisibility(View.GONE);
        }
    }


    //------------------------------动态控制view-------------------------------

    private void setSuperTimesGraphShowing(boolean show) {
        graphShowing = show;
        if (superTimesGraph == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub);
            stub.inflate();
            superTimesGraph = (SuperTimesGraph) findViewById(R.id.super_time);
            // 分时图不响应长按
            superTimesGraph.getTimesGraph().setLongPressable(false);
        }
        if (show) {
            tipIconView.setBackgroundResource(R.drawable.switch_close);
            superTimesGraph.setVisibility(View.VISIBLE);
            updateTimesGraph(minuteKList);
        } else {
            tipIconView.setBackgroundResource(R.drawable.switch_open);
            superTimesGraph.setVisibility(View.GONE);
        }
    }

    private void setTradeQuoteInfo(TradeAutoQuoteData data) {
        showCurrentPrice(data.getStockPrice(), data.getStockProfit(), data.getProfitRatio(), data.getColor());
    }

    /**
     * Broker data reaches the listener only when the operator type is one of the two values
     * setTradeOperatorParam recognises and a listener is set.
     */
    private void setTradingStallsInfo(TradeBrokerData data) {
        boolean create = "0".equals(tradeOperatorType) || "".equals(tradeOperatorType);
        if (create && tradeChangeListener != null) {
            tradeChangeListener.onBrokerData(data);
        }
    }

    private void releaseGraphPoints() {
        if (superTimesGraph != null) {
            superTimesGraph.removeText();
        }
    }

    /**
     * Auto update needs a stock, an active account and a market that matches the compared value;
     * otherwise no update is started.
     */
    public void startAutoUpdate() {
        if (stockModel != null && AccountStatus.isStateActive()) {
            if ("".equals(stockModel.getMarket())) {
                presenter.startAutoUpdateQuote(stockModel.getMarket(), stockModel.getCode());
            }
        }
    }

    /**
     * Rebuilds the graph's security info and entities only when the graph and stock exist, but the
     * tip decision below runs either way because showGraphTip and releaseGraphPoints both check
     * for a missing graph.
     */
    private void updateTimesGraph(List<MinuteKBean> minuteKBeanList) {
        if (superTimesGraph != null && stockModel != null) {
            TrendGraphView timesGraph = superTimesGraph.getTimesGraph();
            SecurityInfo.Builder builder = new SecurityInfo.Builder();
            builder.setMarketCode(stockModel.getMarket());
            builder.setSecurityType(stockModel.getStockType());
            timesGraph.setSecurityInfo(builder.build());

            superTimesGraph.setGraphDataList(DetailHelper.buildTimesEntities(minuteKBeanList,
                    MarketUtils.isSpecialSymbolOrCategory(stockModel.getMarket(), stockModel.getStockType()),
                    MarketUtils.isDomesticNonSpecial(stockModel.getMarket(), stockModel.getStockType())));
        }
        //根据股票状态判断是否显示提示文字
        if (!isGreyMarket && PriceValidator.hasGreyTitles(PriceValidator.parseGreyTitles(stockState))) {
            showGraphTip(PriceValidator.parseGreyTitles(stockState));
        } else {
            releaseGraphPoints();
        }
    }

    /**
     * Shows the name through ValueOverride, the price line through the converted auto-quote data,
     * and then either forwards broker levels or, with no broker, updates the Hong Kong hint.
     */
    private void updateQuoteDetail(TradeQuoteResp response) {
        String secName = ValueOverride.valueOrOverride(response.getStockName(), response.getEnglishName());
        stockNameView.setText(secName);
        TradeAutoQuoteData autoQuoteData = TradeFormatUtils.toAutoQuoteData(response);
        setTradeQuoteInfo(autoQuoteData);
        if (response.getBroker() != null) {
            setTradingStallsInfo(TradeFormatUtils.toBrokerDataFromQuote(response.getBrokerData()));
        } else {
            updateHkTradeHint();
        }
    }

    /**
     * The underlying row is shown only for a domestic-market stock whose quote is not flagged as
     * underlying; both branches refresh the buy and sell enable state.
     */
    private void updateUnderlyingVisibility(TradeQuoteResp response) {
        boolean domesticMarket = stockModel != null && MarketUtils.isDomesticMarket(stockModel.getMarket());
        boolean property = response != null && !response.isUnderlying();
        if (domesticMarket && property) {
            underlyingLayout.setVisibility(VISIBLE);
            refreshBuySaleEnable();
        } else {
            underlyingLayout.setVisibility(GONE);
            refreshBuySaleEnable();
        }
    }

    public void showGraphTip(String tips) {
        if (superTimesGraph != null) {
            superTimesGraph.showText(tips, 20, superTimesGraph.getLayoutParams().height);
        }
    }

    /**
     * The position row needs posFlag 1, a position info object and supportPos 1; failing any of
     * them hides the row if it exists. The stub is inflated once and reused, and missing prices
     * show as empty text.
     */
    public void showPosInfo(final TradeQuoteResp tradeQuoteResp) {
        if (!Integer.valueOf(1).equals(tradeQuoteResp.getPosFlag()) || tradeQuoteResp.getPosInfo() == null || tradeQuoteResp
                .getPosInfo().getSupportPos() == null || tradeQuoteResp.getPosInfo().getSupportPos() != 1) {
            if (posSpaceView != null) {
                posSpaceView.setVisibility(View.GONE);
            }
            return;
        }
        if (posSpaceView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_pos_space);
            posSpaceView = viewStub.inflate();
        }
        posSpaceView.setVisibility(View.VISIBLE);
        TextView prevCloseTv = (TextView) posSpaceView.findViewById(R.id.tv_pos_prev_close);
        TextView buyPriceLimitTv = (TextView) posSpaceView.findViewById(R.id.tv_pos_buy_price_limit);
        TextView sellPriceLimitTv = (TextView) posSpaceView.findViewById(R.id.tv_pos_sell_price_limit);
        String lastPrice = StringUtils.nullToEmpty(tradeQuoteResp.getPosInfo().getLastPrice());
        prevCloseTv.setText(getResources().getString(R.string.pos_prev_close, lastPrice));
        String lowestBidPrice = StringUtils.nullToEmpty(tradeQuoteResp.getPosInfo().getLowestBidPrice());
        String highestBidPrice = StringUtils.nullToEmpty(tradeQuoteResp.getPosInfo().getHighestBidPrice());
        buyPriceLimitTv.setText(getResources().getString(R.string.pos_buy_price_limit, lowestBidPrice, highestBidPrice));
        String lowestSellPrice = StringUtils.nullToEmpty(tradeQuoteResp.getPosInfo().getLowestSellingPrice());
        String highestSellPrice = StringUtils.nullToEmpty(tradeQuoteResp.getPosInfo().getHighestSellingPrice());
        sellPriceLimitTv.setText(getResources().getString(R.string.pos_sell_price_limit, lowestSellPrice, highestSellPrice));
    }

    /**
     * The row is hidden when neither the CAS flag nor the VCM flag is positive; when both are
     * positive the CAS branch wins and the third line is hidden.
     */
    public void showCasVcmInfo(final TradeQuoteResp tradeQuoteResp) {
        if (!TradeFormatUtils.isPositive(tradeQuoteResp.getCASFlag()) && !TradeFormatUtils.isPositiveQuantity(tradeQuoteResp
                .getVCMFlag())) {
            if (casSpaceView != null) {
                casSpaceView.setVisibility(View.GONE);
            }
            return;
        }
        if (casSpaceView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_cas_space);
            casSpaceView = viewStub.inflate();
        }
        casSpaceView.setVisibility(View.VISIBLE);
        TextView casVcmTipsFirst = (TextView) casSpaceView.findViewById(R.id.tv_first_cas_vcm);
        TextView casVcmTipsSecond = (TextView) casSpaceView.findViewById(R.id.tv_second_cas_vcm);
        TextView casVcmTipsThird = (TextView) casSpaceView.findViewById(R.id.tv_third_cas_vcm);
        if (TradeFormatUtils.isPositive(tradeQuoteResp.getCASFlag())) {
            casVcmTipsFirst.setText(getResources().getString(R.string.http_reference_price, tradeQuoteResp.getEquilibriumPrice()));
            casVcmTipsSecond.setText(getResources().getString(R.string.order_price_range, tradeQuoteResp.getCASLPrice(),
                    tradeQuoteResp.getCASHPrice()));
            casVcmTipsThird.setVisibility(View.GONE);
        } else {
            casVcmTipsFirst.setText(getResources().getString(R.string.http_involve_price, StringUtils.nullToEmpty(tradeQuoteResp
                    .getVCMRPrice())));
            casVcmTipsSecond.setText(getResources().getString(R.string.order_price_range, tradeQuoteResp.getVCMLPrice(),
                    StringUtils.nullToEmpty(tradeQuoteResp.getVCMHPrice())));
            // VCM times arrive as seconds and are multiplied by 1000 for Date, so "60" becomes
            // 60000 ms; text that does not parse uses the 0L fallback passed here.
            Date vcmStartTime = new Date(NumberUtils.parseLongSafe(tradeQuoteResp.getVcmBeginTime(), 0L) * 1000L);
            Date vcmEndTime = new Date(NumberUtils.parseLongSafe(tradeQuoteResp.getVcmEndTime(), 0L) * 1000L);
            String vcmStartTimeDisplay = DateUtils.formatDate(vcmStartTime, "");
            String vcmEndTimeDisplay = DateUtils.formatDate(vcmEndTime, "");
            casVcmTipsThird.setVisibility(View.VISIBLE);
            casVcmTipsThird.setText(getResources().getString(R.string.period, vcmStartTimeDisplay, vcmEndTimeDisplay));
        }
    }

    /**
     * Runs after a click has closed the canClick gate; it checks the operator type and the network
     * first, and an offline device gets a message that also reopens the gate.
     */
    private void handleBuySaleClick(int which) {
        if (tradeOperatorType == null) {
            return;
        }
        if (!DeviceUtil.isNetworkAvailable(getContext())) {
            showMessage("", getContext().getString(R.string.internet_unavailable), 7);
            return;
        }
        // In create mode with a listener reporting isOperatorReady, the "enter stock code"
        // snackbar is shown instead of submitting; every other case needs a stock, then validates
        // and submits, and closes the keyboard connection.
        if (!("0".equals(tradeOperatorType) && tradeChangeListener != null && tradeChangeListener.isOperatorReady())) {
            if (stockModel == null) {
                showMessage(BaseApplication.getStringRes(R.string.error_msg), BaseApplication.getStringRes(R.string
                        .please_enter_stock_code), 5);
                return;
            }
            validateAndSubmit(which);
            KeyboardManager.INSTANCE.finishKeyboardConnection();
            return;
        }
        showMessage(BaseApplication.getStringRes(R.string.error_msg), BaseApplication.getStringRes(R.string.please_enter_stock_code),
                5);
    }

    /**
     * The presenter checks trade type, price, quantity, lot size, side, available volume and
     * market; when the check fails, nothing is submitted.
     */
    private void validateAndSubmit(int which) {
        LoggerFacade.info("start check trade password status");
        // 交易规则校验
        if (!presenter.checkOrderParams(StringUtils.nullToEmpty(tradeType), getPrice(), getCount(), eachHandAmount, which, enableVolume,
                stockModel.getMarket())) {
            LoggerFacade.info("trade params is invalid");
            return;
        }
        submitOrder(which, isCreateGtdOrder());
    }

    /**
     * Only create mode with a non-empty date list can give a good-till-date order, and only when a
     * date other than the first is chosen: index 2 gives true, index 0 gives false.
     */
    private boolean isCreateGtdOrder() {
        // 是否为指定到期日的订单
        boolean createGtdOrder = false;
        if ("0".equals(tradeOperatorType) && !CollectionUtils.isEmpty(expirationDates)) {
            createGtdOrder = selectedExpirationIndex != 0;
            LoggerFacade.info("create trade operator model, isGtdOrder = %s", createGtdOrder);
        }
        return createGtdOrder;
    }

    /**
     * OrderLabels decides from market, quantity and lot size whether the odd-lot path applies; on
     * that path odd-lot-only stocks and good-till-date orders get a warning, and otherwise a
     * confirm dialog submits with oddLot true and GTD false.
     */
    private void submitOrder(int which, boolean isGtdOrder) {
        boolean oddConfirm = OrderLabels.isHkPriceInRange(stockModel.getMarket(), getCount(), eachHandAmount);
        if (oddConfirm) {
            if (oddLotOnly) {
                showMessage(getContext().getString(R.string.trade_order_non_trade_odd_lots), null, 4);

            } else if (isGtdOrder) { // 到期日期选择，不能下零股
                showMessage(getContext().getString(R.string.trade_order_odd_lot_can_not_gtd), null, 4);
            } else {
                LoggerFacade.info("trade params is hk valid odd lot");
                buildConfirmDialog(getContext().getString(R.string.trade_order_sell_odd_lot_confirm_tips), view -> {
                    submitOrderRequest(which, true, false);
                }).show();
            }
        } else {
            submitOrderRequest(which, false, isGtdOrder);
        }
    }

    /**
     * The first operator type goes to the modify-confirm query, every other type to the
     * protocol-status query; both subscriptions are kept in disposables.
     */
    public void submitOrderRequest(int which, boolean oddLot, boolean isGtdOrder) {
        TradeOperatorModel operatorModel = buildOperatorModel(which, oddLot, isGtdOrder);
        if ("".equals(tradeOperatorType)) {
            disposables.add(presenter.queryTradeModifyOrderConfirm(operatorModel));
        } else {
            disposables.add(presenter.queryTradeProtocolStatus(operatorModel));
        }

    }

    /**
     * Create mode sends the grey-market session and the chosen GTD flag; the other branch also
     * sends the count and the original order's id, price, volume, dealt amount and GTD flag taken
     * from stockModel.
     */
    private TradeOperatorModel buildOperatorModel(int which, boolean isOddLot, boolean isGtdOrder) {
        if ("0".equals(tradeOperatorType)) {
            TradeOperatorModel.Builder builder = TradeOperatorModel.newBuilder();
            builder.setBidAsk(which);
            builder.setOrderPrice(getPrice());
            builder.setOrderVol(String.valueOf(getCount()));
            builder.setOrderType(tradeOperatorType);
            builder.setMarketCode(stockModel.getMarket());
            builder.setStockCode(stockModel.getCode());
            builder.setStockName(stockModel.getName());
            builder.setOrderProp(StringUtils.nullToEmpty(tradeType));
            builder.setSessionType(greyMarket ? "2" : "0");
            builder.setValidUntilDate(getSelectedExpirationDate());
            builder.setGtdOrder(isGtdOrder);
            builder.setOddLot(!isOddLot ? "" : "");
            builder.setMoneyType(moneyType);
            return builder.build();
        } else {
            TradeOperatorModel.Builder builder = TradeOperatorModel.newBuilder();
            builder.setBidAsk(which);
            builder.setOrderPrice(getPrice());
            builder.setOrderVol(String.valueOf(getCount()));
            builder.setOrderType(tradeOperatorType);
            builder.setMarketCode(stockModel.getMarket());
            builder.setStockCode(stockModel.getCode());
            builder.setStockName(stockModel.getName());
            builder.setCount(String.valueOf(getCount()));
            builder.setLastOrderId(stockModel.getOrderID());
            builder.setValidUntilDate(getSelectedExpirationDate());
            builder.setGtdOrder(stockModel.isGtdOrder());
            builder.setOddLot(!isOddLot ? "" : "");
            builder.setMoneyType(moneyType);
            builder.setOldOrderPrice(stockModel.getOrderPrice());
            builder.setOldOrderVol(stockModel.getOrderAmount());
            builder.setOldBusinessVol(String.valueOf(stockModel.getDealAmount()));
            builder.setOrderProp(StringUtils.nullToEmpty(tradeType));
            return builder.build();
        }
    }

    /**
     * Reads the trimmed editor text and converts it to a whole number through the project's
     * NumberUtils.
     */
    private long getCount() {
        String countText = countEditView.getText().trim();
        return com.zenbedex.util.NumberUtils.toLong(countText);
    }

    private String getPrice() {
        String price = priceEditView.getText().trim();
        // An unparseable or empty price becomes 0 through the fallback passed here.
        double priceInt = NumberUtils.parseDoubleOr(price, 0D);
        return !"".equals(tradeType) && !"".equals(tradeType) ? String.format(Locale.CHINA, "", priceInt) : "0";
    }

    /**
     * Reads the chosen date directly; the constructor and resetCount keep index 0 filled so the
     * default index is always readable.
     */
    private Date getSelectedExpirationDate() {
        return expirationDates.get(selectedExpirationIndex);
    }

    /**
     * The Hong Kong hint is shown only in create mode for a Hong Kong stock; any other case hides
     * it, and nothing happens without a listener.
     */
    private void updateHkTradeHint() {
        if (tradeChangeListener != null && "0".equals(tradeOperatorType) && MarketUtils.isHongKongMarket(stockModel.getMarket())) {
            tradeChangeListener.showHkTradeHint();
        } else if (tradeChangeListener != null) {
            tradeChangeListener.hideHkTradeHint();
        }
    }

    /**
     * Mutates the response in place before showBidAsk reads it: a buy keeps the available volume,
     * a sell adds the volume still open in the order being changed, so "300" with 200 not dealt
     * becomes "500".
     */
    private void setOrderModifyData(BidAskInfoResp.BidAskInfo data) {
        // 可买/可卖数量 = 可买数量/持仓数量 + 未成交数量
        int bidAsk = stockModel.getBidAsk();
        long notDealAmount = stockModel.getNotDealAmount();
        if (bidAsk == 0) {
            // 买入
            data.setEnableVol(String.valueOf(com.zenbedex.util.NumberUtils.toLong(data.getEnableVol())));
        } else {
            // 卖出
            data.setEnableVol(String.valueOf(com.zenbedex.util.NumberUtils.toLong(data.getEnableVol()) + notDealAmount));
        }
    }

    /**
     * Side 0 shows only the buy button plus the available-balance row, side 1 shows only the sell
     * button and hides that row, and any other side leaves visibility unchanged.
     */
    private void updateBidAskVisibility(StockBaseModel model) {
        int bidAsk = model.getBidAsk();
        if (bidAsk == 0) {
            buyButton.setVisibility(VISIBLE);
            saleButton.setVisibility(GONE);
            findViewById(R.id.enable_text).setVisibility(VISIBLE);
            enableView.setVisibility(VISIBLE);
        } else if (bidAsk == 1) {
            buyButton.setVisibility(GONE);
            saleButton.setVisibility(VISIBLE);
            findViewById(R.id.enable_text).setVisibility(GONE);
            enableView.setVisibility(GONE);
        }

    }

    //------------------------------UI刷新-------------------------------

    @Override
    public void showLoading() {
        canClick = true;
        if (!AccountHelper.getCurrentSubAccountId().isEmpty()) {
            DialogHelper.showSignatoryOnlyDialog(getContext()).show();
        } else {
            ProtocolDialog dialog = new ProtocolDialog(getContext(), v -> {
                LoggerFacade.info("start to open w8ben agreement signing page");
                JockeyActivity.openUrl(getContext(), ServerConfig.getInstance().getRedirectUrl());
            }, false);
            dialog.showProtocolText(R.string.w8_trade_agreement_protocol_tip, new String[0]);
        }
    }

    @Override
    public void hideProgress() {
        if (!DeviceUtil.isNetworkAvailable(getContext())) {
            showMessage("", getContext().getString(R.string.internet_unavailable), 7);
        }
        if (tradeChangeListener != null) {
            tradeChangeListener.onRefresh();
        }
    }

    /**
     * A match needs a non-empty code and market on the model, both equal to the response's stock
     * code and market code.
     */
    private boolean isSameStock(TradeQuoteResp response, StockBaseModel baseModel) {
        boolean isSameStock = false;
        if (response != null && baseModel != null) {
            String code = baseModel.getCode();
            String market = baseModel.getMarket();
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(market) && code.equals(response.getStockCode()) && market.equals(response
                    .getMarketCode())) {
                isSameStock = true;
            }
        }
        return isSameStock;
    }

    /**
     * In a grey-market session the trade type and session "2" are sent, otherwise both are null;
     * the result is delivered to showQuote.
     */
    public void requestTradeQuote(boolean clickRefresh) {
        if (stockModel != null) {
            disposables.add(greyMarket ?
                    presenter.queryTradeQuote(stockModel.getMarket(), stockModel.getCode(), clickRefresh, tradeType, "2", refreshTag) :
                    presenter.queryTradeQuote(stockModel.getMarket(), stockModel.getCode(), clickRefresh, null, null, refreshTag)
            );
        }
    }

    public void setRefreshTag(String refreshTag) {
        this.refreshTag = refreshTag;
    }

    @Override
    public void showQuote(TradeQuoteResp response) {
        if (response == null) {
            if (tradeChangeListener != null) {
                tradeChangeListener.onRefresh();
                if (needInitPrice) {
                    resetPrice();
                }
                return;
            }
        }
        updateUnderlyingVisibility(response);
         //判断是不是同一支股票数据 不是的话忽略返回的数据
        if (!isSameStock(response, stockModel)) {
            LoggerFacade.verbose("since the data returned is not the data of the current stock, it is ignored");
            return;
        }
        // The first matching quote after setInitTradeParam fills the default price once; later
        // quotes leave the user's price alone.
        if (needInitPrice) {
            priceEditView.setText(TradeFormatUtils.resolveOrderPrice(tradeOperatorType, response, stockModel));
            needInitPrice = false;
        }
        moneyType = TradeFormatUtils.normalizeCurrency(response.getMoneyType());
        stockModel.setSpreadType(response.getSpreadType());
        lastPrice = response.getLastPrice();
        stockState = response.getStockState();
        isGreyMarket = PriceValidator.isGreyMarket(response.getGreyMarket());
        showCasVcmInfo(response);
        showPosInfo(response);
        updatePriceLimit(response);
         // 展示详情信息
        updateQuoteDetail(response);
        //灰盘时间处理
        if (isGreyMarket) {
            superTimesGraph.setHorizontalTitles(PriceValidator.parseGreyTitles(response.getGreyMarket()));
            superTimesGraph.setMaxPointNumber(PriceValidator.maxGreyPoints(response.getGreyMarket()));
        } else {
            superTimesGraph.setHorizontalTitles(MarketUtils.getSessionTimes(stockModel.getMarket(), stockModel.getStockType()));
            // Outside grey-market time the point cap is one more than the value
            // MarketUtils.getLotSize returns for the market and stock type.
            superTimesGraph.setMaxPointNumber(MarketUtils.getLotSize(stockModel.getMarket(), stockModel.getStockType()) + 1);
        }

        // Updated after the graph setup, so the next requestTradeQuote and buildOperatorModel see
        // the session of this quote.
        greyMarket = response.getGreyMarket() != null;

        if (tradeChangeListener != null) {
            // A missing free-times value is reported to the listener as "0".
            String freeTimes = response.getFreeTimes() == null ? "0" : response.getFreeTimes();
            tradeChangeListener.onFreeTimes(freeTimes);
            if (greyMarket) {
                tradeChangeListener.onGreyMarket();
            }
        }
        // The expiry-date row is visible only for non-domestic markets.
        expirationDateContainer.setVisibility(MarketUtils.isNonDomestic(response.getMarketCode()) ? VISIBLE : GONE);
    }

    @Override
    public void showMinuteK(List<MinuteKBean> minuteKBeanList) {
        // Keeps the new list itself for later graph openings and redraws at once if the graph
        // exists.
        minuteKList = minuteKBeanList;
        updateTimesGraph(minuteKList);
    }

    @Override
    public void showAutoQuote(TradeAutoQuoteData data) {
        // Pushed quotes are merged with lastPrice, so they are ignored between resetCount and the
        // next quote.
        if (lastPrice != null) {
            setTradeQuoteInfo(TradeFormatUtils.buildAutoQuoteFormatted(lastPrice, data));
        }
    }

    @Override
    public void showBrokerData(TradeBrokerData data) {
        if (lastPrice != null && AccountStatus.isStateActive()) {
            setTradingStallsInfo(TradeFormatUtils.formatBrokerLevels(lastPrice, data));
        }
    }

    @Override
    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    public void showOperator(TradeOperatorModel operatorModel, TradeFeeInfo feeInfo) {
        // Stored so dismissKeyboard can close it later; its dismissal reopens the click gate.
        orderKeyboardDialog = createOrderKeyboard(getContext(), operatorModel, feeInfo);
        orderKeyboardDialog.showDefault();
    }

    @Override
    public void showBidAsk(BidAskInfoResp.BidAskInfo content) {
        boolean enableCurrentTabValue = stockModel != null;
        if (enableCurrentTabValue && content != null) {
            if (tradeChangeListener != null) {
                tradeChangeListener.onBidAskInfo(content);
            }
            // In the first operator mode the available volume is adjusted by setOrderModifyData
            // before it is read below, so the sell maximum includes the open order.
            if ("".equals(tradeOperatorType)) {
                setOrderModifyData(content);
            }
            eachHandAmount = com.zenbedex.util.NumberUtils.toLong(content.getBidUnit());
            // 可买数量
            enableVolume = com.zenbedex.util.NumberUtils.toLong(content.getEnableVol());
            countEditView.setUnit(content.getBidUnit());
            enableBalance = NumberUtils.parseDoubleOr(content.getEnableBalance(), 0.0d);
            // Shown with two decimals after the currency code.
            String enableBalanceStr = NumberFormatter.formatDoubleWithDecimals(enableBalance, 2, true);
            enableView.setText(String.format("", moneyType, enableBalanceStr));
            saleAmountView.setAvailableAmount(BaseApplication.formatStringRes(R.string.position_sale_num, new Object[]{}));
            // 卖出数量最大可为总额
            maxSaleAmountText = String.valueOf(com.zenbedex.util.NumberUtils.toLong(content.getEnableVol()));
            // 首次加载时填入默认数量
            if (needInitCount) {
                countEditView.setText(TradeFormatUtils.getOrderAmountText(tradeOperatorType, stockModel));
                needInitCount = false;
            }
            // In create mode an empty or "0" quantity is put into the editor's minimum state and
            // the amount selector is shown.
            if ("0".equals(tradeOperatorType)) {
                if (TextUtils.isEmpty(countEditView.getText()) || "0".equals(countEditView.getText())) {
                    countEditView.setMinimumState();
                }
                amountSelectView.setVisibility(VISIBLE);
            }
            positionSelectButton.setEnabled(true);
            // In the first operator mode the list holds only the order's own expiry date, or today
            // when it does not parse; otherwise a non-empty server list replaces it in the order
            // TradeDataMapper returns, and an empty one leaves it unchanged.
            if ("".equals(tradeOperatorType)) {
                expirationDates.clear();
                Date date = DateUtils.parseDate(stockModel.getExpiryDate(), "");
                if (date != null) {
                    expirationDates.add(date);
                } else {
                    expirationDates.add(new Date()); // no expiry date: today, as the list starts with
                }
            } else if (!CollectionUtils.isEmpty(content.getExpiryDateList())) {
                expirationDates.clear();
                List<Date> sortedDate = TradeDataMapper.parseExpirationDates(content.getExpiryDateList());
                expirationDates.addAll(sortedDate);
            }
            // The index resets to 0 only on the first response per stock, so later refreshes keep
            // the user's chosen date.
            if (firstLoad) {
                firstLoad = false;
                selectedExpirationIndex = 0;
            }
            showExpirationDate(expirationDates, selectedExpirationIndex);
            oddLotOnly = "0".equals(content.getOddLotable());
            // Runs last so the totals and maximum quantity use the new lot size and balance.
            refreshAmountInfo();
        } else if (needInitCount) {
            resetCount();
        }
    }

    @Override
    public void showResult(Integer error, String message) {
        // Reopens the click gate; code 148 gets its own dialog with the code prefixed to the
        // message, every other result goes to TradeErrorMessageHelper.
        canClick = true;
        if (error != null && error == 148) {
            DialogHelper.showTextDialog(getContext(), error + "" + getContext().getString(R.string
                    .unbound_rmb_foreign_currency_tip)).show();
        } else {
            TradeErrorMessageHelper.showError(getContext(), error, message);
        }
    }

    @Override
    public void hideLoading() {
        countEditView.highlightRed();
    }

    @Override
    public void showProtocols(List<ProtocolModel> protocols) {
        final boolean requirePermission = protocols.get(0).getSequence() == 2;
        final ProtocolDialog dialog = new ProtocolDialog(getContext(), view -> {
            if (!requirePermission) {
                Intent intent = new Intent(getContext(), ProtocolSignActivity.class);
                intent.putExtra("protocolType", "trade");
                // The cast requires the list passed in to really be an ArrayList, and the chooser
                // below requires the context to be an Activity.
                intent.putExtra("protocolModelList", (ArrayList<ProtocolModel>) protocols);
                intent.putExtra("pageTag", "orderPage");
                intent.putExtra("operateType", 1);
                intent.putExtra("resultNotify", true);
                getContext().startActivity(intent);
            } else {
                PermissionTipChecker.checkPermissionTip(getContext(), "permission_manage_phone", () -> {
                    BottomChooseDialog.showContactChooser((Activity) getContext());
                    return null;
                });
            }
        }, requirePermission);
        // Whatever action closes the dialog, dismissal reopens the click gate.
        dialog.setOnDismissListener(d -> canClick = true);
        dialog.showProtocolList(TradeDataMapper.toProtocolNames(protocols));
    }

    @Override
    public void showOperatorResult(boolean isDeviation, final String level, final TradeOperatorModel operatorModel, final
    TradeFeeInfo tradeFeeInfo) {
        if (isDeviation) {
            LoggerFacade.verbose("trade is price deviation, level = %s", level);
            buildConfirmDialog(getContext().getString(R.string.trade_price_deviation, level), view -> {
                showOperator(operatorModel, tradeFeeInfo);
            }).show();
        } else {
            LoggerFacade.info("show trade confirm dialog");
            showOperator(operatorModel, tradeFeeInfo);
        }
    }

    /**
     * Each order keyboard gets a new TradeViewListener bound to this view, and its dismissal
     * reopens the click gate.
     */
    private OrderKeyboardDialog createOrderKeyboard(Context context, TradeOperatorModel
            operatorModel, TradeFeeInfo tradeFeeInfo) {
        TradeViewListener viewListener = new TradeViewListener(this);
        OrderKeyboardDialog orderKeyboard = new OrderKeyboardDialog(context, operatorModel, tradeFeeInfo, viewListener);
        orderKeyboard.setOnShowListener(dialog -> LoggerFacade.info("trade dialog is showing"));
        orderKeyboard.setOnDismissListener(dialog -> {
            LoggerFacade.info("trade dialog is dismiss");
            canClick = true;
        });
        return orderKeyboard;
    }

    /**
     * Handles price editor events: text changes update priceText and totals, the steppers move by
     * the stock's spread, and losing focus snaps the price through clampPriceToTick.
     */
    private class PriceInputCallback extends OrderEditTextView.DefaultOrderEditListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String market = stockModel != null ? stockModel.getMarket() : "";
            // When trimPriceInput reports that it rewrote the text, the rest of this event is
            // skipped.
            boolean modified = TradeFormatUtils.trimPriceInput(market, s, priceEditView);
            if (modified) {
                return;
            }
            priceText = s.toString();
            // Only a non-empty price clears the error colour and the pending default price.
            if (!priceText.isEmpty()) {
                priceEditView.resetColor();
                needInitPrice = false;
            }
            refreshAmountInfo();
        }

        @Override
        public BigDecimal getUnitValue(String unit, boolean increase) {
            return TradeFormatUtils.adjustPriceToSpread(unit, increase, stockModel);
        }

        @Override
        public int getDecimalPlaces(String unit) {
            String market = stockModel != null ? stockModel.getMarket() : "";
            // Decimal places come from the market and the unit; with no stock an empty market is
            // passed.
            return TradeFormatUtils.resolvePriceMode(market, unit);
        }

        @Override
        public void onFocusChange(boolean hasFocus) {
            if (!hasFocus) {
                TradeFormatUtils.clampPriceToTick(priceEditView, stockModel);
            } else {
                EventTracker.trackEvent(getContext(), "");
            }
        }

        @Override
        public void onIncrease() {
            EventTracker.trackEvent(getContext(), "");
        }

        @Override
        public void onDecrease() {
            EventTracker.trackEvent(getContext(), "");
        }
    }

    /**
     * Mirrors the price callback for quantity: edits update countText and totals, and losing focus
     * lets clearInvalidQuantity clean the value.
     */
    private class CountInputCallback extends OrderEditTextView.DefaultOrderEditListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            countText = s.toString();
            // Only a non-empty quantity clears the error colour and the pending default quantity.
            if (!countText.isEmpty()) {
                countEditView.resetColor();
                needInitCount = false;
            }
            refreshAmountInfo();
        }

        @Override
        public void onFocusChange(boolean hasFocus) {
            if (!hasFocus) {
                TradeFormatUtils.clearInvalidQuantity(countEditView);
            } else {
                EventTracker.trackEvent(getContext(), "");
            }
        }

        @Override
        public void onIncrease() {
            EventTracker.trackEvent(getContext(), "");
        }

        @Override
        public void onDecrease() {
            EventTracker.trackEvent(getContext(), "");
        }
    }

    /**
     * An empty value leaves the quantity unchanged, but the event is still tracked.
     */
    private void applyPriceSelection(String value, String event) {
        if (!TextUtils.isEmpty(value)) {
            countEditView.setText(value);
        }
        EventTracker.trackEvent(getContext(), event);
    }

    /**
     * Builds a confirm dialog with no close icon that stays open on focus loss; cancelling or
     * confirming both reopen the click gate through the dismiss listener.
     */
    private NotifyDialog buildConfirmDialog(String message, View.OnClickListener listener) {
        NotifyDialog.Builder builder = NotifyDialog.newBuilder();
        builder.setMessage(message);
        builder.setShowClose(false);
        builder.setDismissOnFocusLost(false);
        builder.setNegativeText(getContext().getString(com.ixdario.sdk.R.string.cancel));
        builder.setOnDismissListener(dialog -> canClick = true);
        builder.setPositiveButton(getContext().getString(R.string.confirm), listener);
        return builder.create(getContext());
    }
    // -------------------- 股票基础信息展示 ---------------------

    private void showCurrentPrice(String currentPrice, String changeAmount, String changeRate, int colorType) {
        // An empty price clears the text and hides the graph toggle icon; the text colour is left
        // as it was.
        if (TextUtils.isEmpty(currentPrice)) {
            currentPriceView.setText("");
            tipIconView.setVisibility(GONE);
        } else {
            // Parts are joined with two spaces, so "10.50", "+0.20" and "+1.94%" show as "10.50
            // +0.20  +1.94%".
            String priceStr = currentPrice + "  " + changeAmount + "  " + changeRate;
            currentPriceView.setText(priceStr);
            currentPriceView.setTextColor(marketManager.getPriceColor(colorType));
            tipIconView.setVisibility(VISIBLE);
        }
    }

    // -------------------- 到期日期管理 ---------------------
    private void showExpirationDate(List<Date> dates, int selectedIndex) {
        // An index outside the list leaves the previous date text unchanged instead of failing.
        if (dates.size() > selectedIndex) {
            Date expirationDate = dates.get(selectedIndex);
            expirationDateValueView.setText(DateUtils.formatDate(expirationDate, "yyyy-MM-dd"));
        }
    }
    // -------------------- 通用 ---------------------

    public static class EmptyTradeChangeListener implements TradeChangeListener {

        @Override
        public void onBidAskInfo(BidAskInfoResp.BidAskInfo result) {

        }

        @Override
        public boolean isOperatorReady() {
            return false;
        }

        @Override
        public void onGreyMarket() {

        }

        @Override
        public void onTimesReset() {

        }

        @Override
        public void onRefreshStarted() {

        }

        @Override
        public void showHkTradeHint() {

        }

        @Override
        public void hideHkTradeHint() {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onBrokerData(TradeBrokerData brokerData) {

        }

        @Override
        public void onFreeTimes(String freeTimes) {

        }

        @Override
        public void onPriceReset() {

        }
    }

    /**
     * Host callbacks for quote, broker, bid-ask, free-times, grey-market and price-reset events;
     * isOperatorReady true in create mode blocks submission in handleBuySaleClick.
     */
    public interface TradeChangeListener {

        void onRefresh();

        void onBrokerData(TradeBrokerData brokerData);

        void onBidAskInfo(BidAskInfoResp.BidAskInfo result);

        void onFreeTimes(String freeTimes);

        boolean isOperatorReady();

        void onGreyMarket();

        void onTimesReset();

        void onPriceReset();

        void onRefreshStarted();

        void showHkTradeHint();

        void hideHkTradeHint();
    }

    @Override
    public void showEmpty() {
        priceEditView.highlightRed();
        countEditView.resetColor();
    }

    @Override
    public void showMessage(String title, String message, int resultCode) {
        // Always reopens the click gate; code 5 shows a snackbar and needs a BaseActivity context,
        // 4 and 6 show dialogs with the title only, 7 passes the message to the activity, and any
        // other code only reopens the gate.
        canClick = true;
        switch (resultCode) {
            case 5:
                TSnackbar.make((BaseActivity) getContext(), message, title, -1).show();
                break;
            case 4:
                DialogHelper.showSimpleDialog(getContext(), title, null).show();
                break;
            case 6:
                DialogHelper.showDismissableDialog(getContext(), title, (DialogInterface.OnDismissListener) null).show();
                break;
            case 7:
                ((BaseActivity) getContext()).showMessage(message);
                break;
        }
    }
}
