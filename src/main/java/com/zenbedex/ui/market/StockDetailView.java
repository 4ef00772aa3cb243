/*
 * Shows the detail page for one security: the price header, linked AH and option lines, a data
 * grid, the order book and broker queue, the chart, market tips, IPO timeline and info reminders.
 * The constructor inflates the layout, binds views and starts two RxJava loads whose results are
 * added to the view on the main thread. setDetail pushes a full snapshot through updateQuote,
 * updateGraph, updateMarketTips and updateMortgage, and the push callbacks onQuote, onTickers and
 * onBrokerBuy then patch parts of the view live, sharing prevClosePrice, lastPrice and the stored
 * detail. The StockRemindManager presenter reports reminder results through onSuccess and
 * onFailure, which drive the reminder banner. onShow restarts reminder polling and refreshes tips,
 * and onDestroy stops polling and disposes pending loads.
 */
package com.zenbedex.ui.market;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.support.DensityUtil;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.Data;
import com.zenbedex.http.model.market.MarketTickerResp;
import com.zenbedex.http.model.market.NewStockDetailResp;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.RemindLastInfo;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.http.model.market.StockInfoReminderResp;
import com.zenbedex.http.model.market.StockRemindInfo;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.account.AccountHelper;
import com.zenbedex.middleware.account.AccountStatus;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.cache.RemindCache;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.http.action.ActionException;
import com.zenbedex.middleware.http.ProviderHolder;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.PortfolioManager;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.middleware.manager.UserAccountManager;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.frame.BaseFrame;
import com.zenbedex.ui.frame.IndicatorClickListener;
import com.zenbedex.ui.market.adapter.BrokerAdapter;
import com.zenbedex.ui.market.adapter.HandicapAdapter;
import com.zenbedex.ui.market.adapter.StockDetailAdapter;
import com.zenbedex.ui.market.adapter2.StockIconBinder;
import com.zenbedex.ui.market.contract.DetailCallback;
import com.zenbedex.ui.market.contract.MarketPushListener;
import com.zenbedex.ui.market.contract.SymbolClickListener;
import com.zenbedex.ui.market.finance.StockRemindManager;
import com.zenbedex.ui.market.viewmodel.CountHolder;
import com.zenbedex.ui.market.widget.IconTipsDialog;
import com.zenbedex.ui.market.widget.StockInfoReminderLayout;
import com.zenbedex.ui.market.widget.StockIpoInfoView;
import com.zenbedex.ui.protocol.SimpleTextActivity;
import com.zenbedex.ui.remind.helper.RemindHelper;
import com.zenbedex.widget.TextNumberView;
import com.zenbedex.widget.TimeProgressView;
import com.zenbedex.widget.bubble.BubbleTipManager;
import com.zenbedex.widget.bubble.CloseTextView;
import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.graph.layout.GraphInfoListLayout;
import com.zenbedex.widget.graph.layout.SuperGraphLayout;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.helper.CallbackSource;
import com.zenbedex.widget.list.DividerItemDecoration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class StockDetailView extends BaseFrame implements MarketPushListener, DetailCallback {
    /**
     * Key passed to BubbleTipManager.create when the order-book guide bubble is built in
     * bindViews.
     */
    private static final String HANDICAP_GUIDE_TIP ="handicap_guide_tip";
    /**
     * Set once in the constructor from DetailHelper.isYuanPriced and only used as an argument to
     * DetailHelper.buildTimesEntities when time-graph points are built.
     */
    private final boolean isOptional;
    private final boolean isBrokerMarket;
    private View remindBanner ;
    private TextView remindContent;
    private ImageView remindClear;
    private  TextView currentPrice;
    private TextView currency;
    private TextView changeValue;
    private TextView changeRate;
    private SuperGraphLayout superGraphLayout;
    private View headView;
    private View vcmCas;
    private ViewGroup includeQuoted;
    private View ahLine;
    private TextView handicap;
    private TextView handicapText;
    private TextView handicapValue;
    private TextView ahTitle;
    private TextView ahPrice;
    private TextView ahPremium;
    private ImageView ahDelayIcon;
    private  TextView buyHandicap;
    private ProgressBar buyProgress;
    private TextView buyPercent;
    private  TextView sellPercent;
    private  TextView sellHandicap;
    private  TextView buyCount;
    private TextView buyCountTitle;
    private TextView sellCount;
    private TextView sellCountTitle;
    private ConstraintLayout handicapLayout ;
    private View handicapTitle ;
    private View brokerLayout ;
    /**
     * Set by onSuccess from the presenter; the clear button reads its timestamp to mark the
     * reminder as read, so the banner must have been filled before it can be cleared.
     */
    private RemindLastInfo remindLastInfo;
    /**
     * Timestamp of the reminder text last shown; onSuccess compares each new reminder with it and
     * skips rewriting the text when they match.
     */
    private String remindTimeStamp = "";
    private ListView brokerListView;
    private ListView handicapListView;
    private GridView gridView;
    private CheckBox foldView;
    private CheckBox rowView;
    private View brandContainer;
    private TextView brandName;
    private TextView operationBrands;
    private View stockLine;
    private TextView stockTitle;
    private TextView stockPrice;
    private LinearLayout infoContainer;
    private TimeProgressView timeProgressView;
    private BrokerAdapter brokerAdapter;
    private HandicapAdapter handicapAdapter;
    private List<NewStockDetailResp.IssueModel> issueModels;
    private StockDetailAdapter gridAdapter;
    private Context context;
    private CloseTextView handicapGuideTip;
    private RelativeLayout graphContainer;
    private  MultiTypeAdapter multiTypeAdapter;
    private RecyclerView rvIcon;
    /**
     * Guards setCurrentTimestamp so only the first timestamp ever reaches timeProgressView; later
     * calls are ignored.
     */
    private boolean timestampSet = false;
    /**
     * Backing list of multiTypeAdapter, which is given this same list in bindViews, so
     * updateMortgage changes it in place with clear and addAll and then notifies rather than
     * assigning a new list.
     */
    private List<CountHolder> marketTickers = new ArrayList<>();
    /**
     * Written by updateQuote from the AH section, with null read as 0; buildPortfolioTips appends
     * the delay note only when it is 1, so tips must be built after the quote.
     */
    private int ahDelay = 0;
    /**
     * Gates the two constructor loads, the order-book section, the tradable branches of the market
     * tips and the reminder banner.
     */
    private boolean isTradable;
    private SymbolClickListener callback;
    private SecurityBasicInfo securityInfo;
    private TextView marketProviderTips;
    /**
     * Placeholder grid rows built by initDefaultItems; the grid shows them at start and again
     * whenever a snapshot arrives with an empty grid.
     */
    private List<StockDetailResp.ItemBean> defaultItems = new ArrayList<>();
    /**
     * Kept so an IPO result that arrives after setIpoVisible still gets the visibility the caller
     * asked for.
     */
    private boolean ipoVisible;
    /**
     * Created with this view as its callback, so its results come back through onSuccess and
     * onFailure; polling starts in onShow and stops in onDestroy.
     */
    private StockRemindManager presenter;
    /**
     * Holds the reminder and IPO load subscriptions; clearing it in onDestroy disposes them so
     * their subscribers are not called afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Last snapshot passed to setDetail, which may be null; onShow reuses it and showHandicapGuide
     * reads its price state and flags.
     */
    private StockDetailResp detail;
    /**
     * Filled by updateQuote with colour, price, rate, title and previous close, and handed to the
     * remind settings screen when the banner or flag is tapped.
     */
    private StockRemindInfo remindInfo;

    /**
     * Treats the security as tradable and passes the click callback on to the order-book adapter.
     */
    public StockDetailView(Context context, SecurityBasicInfo securityInfo, SymbolClickListener callback) {
        this(context, securityInfo, true, callback);
    }

    /**
     * Builds the view without a click callback, so HandicapAdapter receives null.
     */
    public StockDetailView(Context context, SecurityBasicInfo securityInfo, boolean isTradable) {
        this(context, securityInfo, isTradable, null);
    }

    /**
     * Order matters here: context and the flags must be set before bindViews, which builds
     * adapters from context and securityInfo. initDefaultItems must run before bindViews, which
     * hands defaultItems to the grid. The two loads must come last because their results are
     * written into infoContainer and timeProgressView.
     */
    public StockDetailView(Context context, SecurityBasicInfo securityInfo, boolean isTradable, SymbolClickListener callback) {
        // The layout is inflated without a parent and handed to BaseFrame before any field is set.
        super(View.inflate(context, R.layout.stock_view, null));
        this.context = context;
        this.securityInfo = securityInfo;
        this.callback = callback;
        isOptional = DetailHelper.isYuanPriced(securityInfo);
        isBrokerMarket = MarketUtils.isDomesticMarket(securityInfo.marketCode);
        this.isTradable = isTradable;
        this.remindInfo = new StockRemindInfo();
        this.presenter = new StockRemindManager(this);
        initDefaultItems();
        bindViews();
        loadStockInfo();
        loadIpoProgress();
    }

    /**
     * Adds a blank line and the attribution string after the given text, for example "X" becomes
     * "X", two newlines, then the attribution.
     */
    private String appendPoweredBy(String text) {
        return text + "\n\n" + getString(R.string.powered_by_belnorex);
    }

    /**
     * Each section of the snapshot is applied only when its part is present, so a missing AH,
     * option, price or plate part leaves that area as the previous snapshot set it.
     */
    private void updateQuote(final StockDetailResp detail){
        StockDetailResp.AH ah = detail.getAh();
        if(ah != null) {
            // No AH title hides the line; with a title the line is shown, and the tap to open the
            // linked stock is wired only when that stock has a code.
            if(TextUtils.isEmpty(ah.getStock_title())){
                ahLine.setVisibility( View.GONE);
            }else {
                ahLine.setVisibility( View.VISIBLE);
                if (!TextUtils.isEmpty(ah.getStockCode())) {
                    ahLine.setOnClickListener(v -> Navigator.openStock( context, ah.getMarketCode(), ah.getStockCode(), this.securityInfo.getSecurityName(), ah.getStockType()));
                }
                // A null delay counts as 0, and the delay icon shows only for the value 1.
                ahDelay = ah.getAhDelay() != null ? ah.getAhDelay() : 0;
                ahDelayIcon.setVisibility(ahDelay == 1 ? View.VISIBLE : View.GONE);
                ahTitle.setText(ah.getStock_title());
                // With no stock state the line shows price, change and ratio coloured by
                // colorType; with a state the state text replaces them in the neutral colour.
                if (TextUtils.isEmpty(ah.getStockState())) {
                    ahPrice.setText(String.format("%s %s %s", ah.getLastPrice(), ah.getChangeValue(), ah.getChangeRatio()));
                    ahPrice.setTextColor( AppConfigManager.getInstance().getTextColor( ah.getColorType()));
                } else {
                    ahPrice.setText(ah.getStockState());
                    ahPrice.setTextColor( context.getResources().getColor(R.color.st_text_minor_common_white));
                }
                ahPremium.setText(String.format("%s %s", ah.getPremium_title(), ah.getPremium()));
            }
        }

        StockDetailResp.Option option = detail.getOption();
        if (option != null) {
            // The option line is shown only when the linked option has a code; its title and the
            // name used to open it both come from ValueOverride.valueOrOverride of the stock name
            // and English name.
            if(TextUtils.isEmpty(option.getStockCode())){
               stockLine.setVisibility(View.GONE);
            }else{
                stockLine.setVisibility( View.VISIBLE);
                stockLine.setOnClickListener(v -> Navigator.openStock( context, option.getMarketCode(), option.getStockCode(), ValueOverride.valueOrOverride(option.getStockName(),option.getEnglishName()),option.getStockType()));
                stockTitle.setText(ValueOverride.valueOrOverride(option.getStockName(),option.getEnglishName()));
                StringBuilder sb = new StringBuilder();
                sb.append(option.getLastPrice()).append(" ").append(option.getChangeValue()).append(" ").append(option.getChangeRatio());
                stockPrice.setText(sb.toString());
                stockPrice.setTextColor( AppConfigManager.getInstance().getTextColor( option.getColorType()));
            }

        }
        // Stored for onTickers, which colours each trade against it, and for onBrokerBuy, which
        // builds order-book levels from it; onQuote later overwrites it from pushed data.
        prevClosePrice = detail.getPrevClosePrice();
        final Resources resources = context.getResources();
        // Neutral colour is the default; a ct of 2 keeps it, and any other ct is mapped through
        // AppConfigManager.getTextColor, then applied to price, currency, change and rate.
        int textColor = resources.getColor(R.color.st_text_minor_common_white);
        RankItemResp price = detail.getPrice();
        if (price != null) {
            // Runs before the texts change so the flash compares the new last price with the one
            // kept in lastPrice.
            animatePriceChange( price.getLastPrice());
            if (2 != price.ct) {
                textColor = AppConfigManager.getInstance().getTextColor( price.ct);
            }
            currency.setText(price.getCurrency());
            currency.setTextColor(textColor);
            currentPrice.setTextColor(textColor);
            changeValue.setText(price.getChangeValue());
            changeValue.setTextColor(textColor);
            changeRate.setText(price.getChangeRatio());
            changeRate.setTextColor(textColor);
            // Copies the current quote into remindInfo so the settings screen opened from the
            // banner sees the latest values.
            remindInfo.setColor(textColor);
            remindInfo.setPrice(price.getLastPrice());
            remindInfo.setRate(price.getChangeRatio());
            remindInfo.setTitle(detail.getTitle());
            remindInfo.setPrecPrice(detail.getPrevClosePrice());
            // The numeric price and currency show when there is no state, the stock is grey market
            // or suspended; any other state replaces the price text and hides the currency.
            if (TextUtils.isEmpty(price.getSecuState()) || PriceValidator.isGreyMarket(detail.getGreyMarket()) || PriceValidator.isSuspended(price.getSecuState())) {
                currentPrice.setText(price.getLastPrice());
                currency.setVisibility(View.VISIBLE);
            }else{
                currentPrice.setText(price.getSecuState());
                currency.setVisibility(View.GONE);
            }
        }
        // Empty plate text hides both plate panels; otherwise security type 010106 fills the
        // quoted panel with count and amount, and any other type fills the vcm_cas panel with
        // price, change and time, leaving the other panel as it was.
        final StockDetailResp.Plate plate = detail.getPlateBeforeLater();
        if (plate != null) {
            if (TextUtils.isEmpty(plate.getText())) {
                includeQuoted.setVisibility(View.GONE);
                vcmCas.setVisibility(View.GONE);
            }else {
                if (MarketUtils.isCode010106(securityInfo.getSecurityType())) {
                    includeQuoted.setVisibility(View.VISIBLE);
                    TextView quotedName = includeQuoted.findViewById(R.id.tv_quoted_name);
                    quotedName.setText(plate.getText());
                    TextNumberView countText = includeQuoted.findViewById(R.id.tnv_quoted_count);
                    countText.setTexts(plate.getCountStr(), plate.getCountValue());
                    TextNumberView amountText = includeQuoted.findViewById(R.id.tnv_quoted_amount);
                    amountText.setTexts(plate.getAmountStr(), plate.getAmountValue());
                }else{
                    vcmCas.setVisibility(View.VISIBLE);
                    handicapValue.setText(String.format("%s %s %s", plate.getLastPrice(), plate.getChangeValue(), plate.getChangeRatio()));
                    handicapValue.setTextColor( AppConfigManager.getInstance().getTextColor(plate.getColorType()));
                    handicap.setText(plate.getText());
                    handicapText.setText(plate.getTm());
                }
            }
        }
        // 表格数据
        if(detail.getDataGrid().size() > 9) {
            // The fold toggle appears only when the grid has more than nine items; toggling it
            // expands the grid through setExpanded.
            foldView.setVisibility(View.VISIBLE);
        }else{
            foldView.setVisibility(View.GONE);
        }
        // An empty grid falls back to the five placeholder rows from initDefaultItems.
        if(!detail.getDataGrid().isEmpty()) {
            gridAdapter.setItems(detail.getDataGrid());
        }else{
            gridAdapter.setItems(defaultItems);
        }

        // 买卖盘
        if(isTradable && ((MarketUtils.isHongKongMarket( securityInfo.marketCode) && AccountStatus.isStateActive()) ||  (MarketUtils.isUsMarket(securityInfo.marketCode) && AccountHelper.isMarginEnabled()))) {
            // The order book is filled only when the view is tradable and the security is either
            // Hong Kong with an active account or US with margin enabled; otherwise both the order
            // book and broker sections are hidden.
            buyPercent.setText(detail.getBrokerBuy().getBuyPercent());
            sellPercent.setText(detail.getBrokerBuy().getSellPercent());
            updateBuySellColor(detail.getBrokerBuy().getBuyPercent());
            // The buy share is parsed with "%" removed and scaled by 100, so "62.5%" becomes 62.5
            // and then progress 6250; text that does not parse gives 0.
            buyProgress.setProgress((int) (NumberUtils.parseFloatOr(detail.getBrokerBuy().getBuyPercent().replace("%", ""), 0) * 100));
            buyCount.setText(detail.getBrokerBuy().getBuyAmount());
            sellCount.setText(detail.getBrokerBuy().getSellAmount());
            // Queue length picks the layout: ten levels show the title and list with guide type 3,
            // five levels show five-level titles, hide the list and use guide 2, one level hides
            // the title with guide 1; other lengths keep the current visibility.
            if(detail.getBrokerBuy().getBuyqueue().size() == 10){
                handicapTitle.setVisibility(View.VISIBLE);
                buyCountTitle.setText(context.getResources().getString(R.string.stringm));
                sellCountTitle.setText(context.getResources().getString(R.string.strings));
                handicapListView.setVisibility(View.VISIBLE);
                showHandicapGuide(3);
            }else if(detail.getBrokerBuy().getBuyqueue().size() ==5){
                handicapTitle.setBackgroundColor(context.getResources().getColor(R.color.st_bg_common_normal));
                handicapTitle.setVisibility(View.VISIBLE);
                buyCountTitle.setText(context.getResources().getString(R.string.stringm_five));
                sellCountTitle.setText(context.getResources().getString(R.string.strings_five));
                handicapListView.setVisibility(View.GONE);
                showHandicapGuide(2);
            }else if(detail.getBrokerBuy().getBuyqueue().size() == 1){
                handicapTitle.setVisibility(View.GONE);
                handicapListView.setVisibility(View.VISIBLE);
                showHandicapGuide(1);
            }
            // The adapters are fed for every queue length, including lengths that match none of
            // the cases above.
            handicapAdapter.setLevels( detail.getBrokerBuy().getBuyqueue(), detail.getBrokerBuy().getSellqueue());
            brokerAdapter.setBrokers(com.zenbedex.ui.market.action.TabFrameFactory.brokerQueueItems( detail.getBrokerBuy()));
            //券商买卖盘隐藏
            if (detail.getBrokerBuy().getBuyBrokerqueue().isEmpty()) {
                // Only the buy broker queue is checked, so the broker section hides when it is
                // empty even if sell brokers exist.
                brokerLayout.setVisibility(View.GONE);
            } else {
                brokerLayout.setVisibility(View.VISIBLE);
            }

            // Domestic markets get their own buy and sell labels; other markets keep the labels
            // from the layout.
            if(MarketUtils.isDomesticMarket( securityInfo.marketCode)){
                buyHandicap.setText(R.string.buy_handicap_cn);
                sellHandicap.setText(R.string.sell_handicap_cn);
            }
            handicapLayout.setVisibility(View.VISIBLE);
        }else{
            handicapLayout.setVisibility(View.GONE);
            brokerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order Hong Kong, US, domestic, each requiring a tradable view, then the
     * eligible-code case which ignores tradability; if no case matches, the tip view is left
     * untouched. resp may be null when called from onShow.
     */
    private void updateMarketTips(final StockDetailResp resp) {
        final String market = this.securityInfo.marketCode;
        final String securityType = this.securityInfo.getSecurityType();
        if(MarketUtils.isHongKongMarket(market) && isTradable){
            this.marketProviderTips.setVisibility(View.VISIBLE);
            this.marketProviderTips.setText(buildPortfolioTips());
        }else if(MarketUtils.isUsMarket(market) && isTradable){
                this.marketProviderTips.setVisibility(View.VISIBLE);
                // The US tip depends on whether margin is enabled, and both variants end with the
                // attribution.
                this.marketProviderTips.setText(AccountHelper.isMarginEnabled() ? appendPoweredBy(getString(R.string.portfolio_usa_open_tips)):appendPoweredBy(getString(R.string.portfolio_usa_not_open_tips)));
        } else if(MarketUtils.isDomesticMarket(market) && isTradable){
            this.marketProviderTips.setVisibility(View.VISIBLE);
            this.marketProviderTips.setText(buildDelayTip(resp));
        }else if(MarketUtils.isEligibleCode(securityType, this.securityInfo.securityCode)){

            if(resp != null) {
                if(resp.getDelay() ==1) {
                    this.marketProviderTips.setText(getString(R.string.delay_quarter));
                }else {
                    this.marketProviderTips.setText(getString(R.string.please_refresh_manually_to_quotes));
                }
                this.marketProviderTips.setVisibility(View.VISIBLE);
            }else{
                this.marketProviderTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts from the masked code in ServerConfig: an active account uses it as is, otherwise it
     * is placed into the Hong Kong legal tip format. With ahDelay 1 the delay note is appended,
     * for example code, blank line, delay note, blank line, attribution.
     */
    private String buildPortfolioTips() {
        final int delay = ahDelay == 1 ? 1 : 0;
        String s = ServerConfig.getInstance().getMaskedCode();
        String delayTip = "\n\n" + getString(R.string.delay_quarter);
        if(AccountStatus.isStateActive()){
            if(delay != 0){
                return appendPoweredBy(s + delayTip );
            }else{
                return appendPoweredBy(s);
            }
        }else{
            String tip = getFormattedString(R.string.portfolio_hk_legal_tips_k, s);
            if(delay != 0){
                return appendPoweredBy(tip + delayTip);
            }
            return appendPoweredBy(tip);
        }
    }

    /**
     * Skipped for non-tradable views. The request runs on the io scheduler and is observed on the
     * main thread; a non-success response becomes an ActionException so it takes the error path
     * and is only logged, while success goes to showIpoProgress.
     */
    private void loadIpoProgress(){
        if (!isTradable) {
            return;
        }
        final StockDetailView self = this;
    final Disposable disposable = ProviderHolder.INSTANCE.getMarketProvider().getIpoProgress(this.securityInfo.marketCode, this.securityInfo.securityCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .map(data -> {
                if (data.isSuccess()) {
                    return data.entity;
                } else {
                    throw new ActionException(data.code, data.error);
                }
            })
            .subscribe(issueModels -> self.showIpoProgress(issueModels),
                    throwable -> LoggerFacade.verbose("get Ipo progress failed : %s", throwable));
    // Tracked so onDestroy can dispose it if the view goes away before the result arrives.
    this.disposables.add(disposable);
    }

    /**
     * Builds five placeholder cells whose value is "--"; the order fixes their grid positions,
     * with keys taken from string resources.
     */
    private void initDefaultItems(){
        StockDetailResp.ItemBean item = new StockDetailResp.ItemBean();
        item.setKey(BaseApplication.getStringRes(R.string.jinkai));
        item.setValue("--");
        defaultItems.add(item);
        StockDetailResp.ItemBean item2 = new StockDetailResp.ItemBean();
        item2.setKey(BaseApplication.getStringRes(R.string.highest));
        item2.setValue("--");
        defaultItems.add(item2);
        // The third cell is a bare item with no key or value, leaving a blank slot in the grid.
        defaultItems.add(new StockDetailResp.ItemBean());
        StockDetailResp.ItemBean item4 = new StockDetailResp.ItemBean();
        item4.setKey(BaseApplication.getStringRes(R.string.prec));
        item4.setValue("--");
        defaultItems.add(item4);
        StockDetailResp.ItemBean item5 = new StockDetailResp.ItemBean();
        item5.setKey(BaseApplication.getStringRes(R.string.lowest));
        item5.setValue("--");
        defaultItems.add(item5);
    }

    /**
     * Hands the graph its detail panel and the security, then calls configureGraphs after both are
     * set.
     */
    private void initGraphLayout() {
        ViewGroup contentView = (ViewGroup) getContentView();
        superGraphLayout = contentView.findViewById(R.id.superGraphLayout);
        ViewGroup ll_detail_graph = contentView.findViewById(R.id.ll_graph_detail);
        superGraphLayout.setGraphDetailView(ll_detail_graph);
        superGraphLayout.setSecurityBasicInfo(securityInfo);
        superGraphLayout.configureGraphs();
    }

    /**
     * Looks up every view, builds the three adapters, installs the click and toggle listeners,
     * resets the price header to placeholders and sets up the graph last. It relies on context,
     * securityInfo, callback, isTradable and defaultItems already being set by the constructor.
     */
    private void bindViews() {
        remindBanner = findViewById(R.id.remind_banner);
        remindContent =  findViewById(R.id.remind_content);
        remindClear = findViewById(R.id.remind_clear);
        currentPrice = findViewById(R.id.currentPrice);
        currency = findViewById(R.id.currency);
        changeValue = findViewById(R.id.changeValue);
        changeRate = findViewById(R.id.changeRate);
        headView = findViewById(R.id.head);
        vcmCas = findViewById(R.id.vcm_cas);
        includeQuoted = findViewById(R.id.include_quoted);

        ahLine = findViewById(R.id.ah);
        handicap = findViewById(R.id.handicap);
        handicapText = findViewById(R.id.handicap_text);
        handicapValue = findViewById(R.id.handicap_value);
        ahDelayIcon = findViewById(R.id.iv_ah_stock_quote_delay);
        ahTitle = findViewById(R.id.ah_title);
        ahPrice = findViewById(R.id.ah_price);
        ahPremium = findViewById(R.id.ah_premium);
        
        buyHandicap = findViewById(R.id.buy_handicap);
        buyProgress = findViewById(R.id.progress);
        buyPercent = findViewById(R.id.buy_percent);
        sellHandicap = findViewById(R.id.sell_handicap);
        sellPercent = findViewById(R.id.sell_percent);
        buyCountTitle = findViewById(R.id.buy_count_title);
        buyCount = findViewById(R.id.buy_count);
        sellCountTitle = findViewById(R.id.sell_count_title);
        sellCount = findViewById(R.id.sell_count);
        foldView = findViewById(R.id.fold_View);
        rowView = findViewById(R.id.row_View);
        handicapLayout = findViewById(R.id.handicap_layout);
        graphContainer = findViewById(R.id.graphContainer);
        handicapTitle = findViewById(R.id.handicap_title);
        brokerLayout = findViewById(R.id.broker_layout);
        marketProviderTips = findViewById(R.id.market_provider_tips);
        // The disclaimer link opens a plain text screen with the disclaimer title and content
        // strings.
        findViewById(R.id.tv_disclaimer).setOnClickListener(v -> SimpleTextActivity.start(getContext(), getContext().getString(R.string.disclaimer), getContext().getString(R.string.disclaimer_content)));
            brokerListView =  findViewById(R.id.broker_listview);
            brokerListView.setDivider(null);
            brokerListView.setDividerHeight(0);
            brokerAdapter = new BrokerAdapter(context);
            brokerListView.setAdapter(brokerAdapter);

        handicapListView =  findViewById(R.id.handicap_listview);
        handicapListView.setDivider(null);
        handicapListView.setDividerHeight(0);
        // The order-book adapter gets the market code and the symbol click callback, which is null
        // when the two-argument tradable constructor was used.
        handicapAdapter = new HandicapAdapter(context, securityInfo.marketCode, callback);
        handicapListView.setAdapter(handicapAdapter);

        gridView = findViewById(R.id.gridView);
        gridView.setFocusable(false);
        // The grid adapter is told whether the security is in the Hong Kong market.
        gridAdapter = new StockDetailAdapter(context,MarketUtils.isHongKongMarket(securityInfo.marketCode));
        gridView.setAdapter(gridAdapter);
        // The grid shows the placeholders until a snapshot arrives through setDetail.
        gridAdapter.setItems(defaultItems);

        brandContainer = findViewById(R.id.brand_container);
        brandName = findViewById(R.id.brand_name);
        operationBrands = findViewById(R.id.operation_brands);
        // 进入品牌
        brandContainer.setOnClickListener(v -> {
            // Logs a tracking event, then opens the company page built by ServerConfig from the
            // stock mark.
            EventTracker.track(v.getContext(), "V2_T1_10_003");
            JockeyActivity.openUrl(context, ServerConfig.getInstance().formatCompanyUrl(securityInfo.getStockMark()));
        });

        stockLine = findViewById(R.id.stock_line);
        stockTitle = findViewById(R.id.stock_title);
        stockPrice = findViewById(R.id.stock_price);

        infoContainer = findViewById(R.id.info_container);

        timeProgressView = findViewById(R.id.time_progress_view);

        // The bubble is created once here and reused by every showHandicapGuide call.
        handicapGuideTip = BubbleTipManager.create(context, HANDICAP_GUIDE_TIP, R.string.handicap_tip_text);

        // Colour code 1 fills the buy share and code -1 is the background; a ClipDrawable with
        // left gravity reveals its colour from the left in proportion to the progress, so the
        // uncovered rest shows the background.
        int mColorRed = AppConfigManager.getInstance().getTextColor(1);
        int mTextGray = AppConfigManager.getInstance().getTextColor(-1);

        ClipDrawable d = new ClipDrawable(new ColorDrawable(mColorRed), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        buyProgress.setProgressDrawable(d);
        buyProgress.setBackgroundColor(mTextGray);

        // The tracking event fires only for tradable views, while the grid expands or folds either
        // way.
        foldView.setOnCheckedChangeListener((buttonView,isChecked)->{
            if(isTradable)
                EventTracker.track( getContext(), "V2_T3_17_002");
            gridAdapter.setExpanded(isChecked);
        });
        // Switches the broker list between its shortened and full form.
        rowView.setOnCheckedChangeListener((buttonView,isChecked)->{
            brokerAdapter.setShowAll(isChecked);
        });

        // The banner text and the remind flag both open the remind settings with the current
        // remindInfo.
        remindContent.setOnClickListener(v -> RemindHelper.openRemindSetting(context,securityInfo,remindInfo));
        findViewById(R.id.remind_flag).setOnClickListener(v -> RemindHelper.openRemindSetting(context,securityInfo,remindInfo));
        // Hides the banner and marks the current reminder as read in RemindCache by stock mark,
        // reminder timestamp and user id.
        remindClear.setOnClickListener(v ->{
            remindBanner.setVisibility(View.GONE);
            RemindCache.markRemindRead(securityInfo.getStockMark(), remindLastInfo.getTimeStamp(), UserAccountManager.getUinString());
        } );

        // Non-tradable views never show the reminder banner or the order book.
        if(!isTradable)  {
            remindBanner.setVisibility(View.GONE);
            handicapLayout.setVisibility(View.GONE);
        }
        // Price, change and rate start as "--" in the neutral colour until a snapshot or push
        // arrives.
        currentPrice.setText("--");
        currentPrice.setTextColor(BaseApplication.getColorRes(R.color.st_text_minor_common_white));
        changeValue.setText("--");
        changeValue.setTextColor(BaseApplication.getColorRes(R.color.st_text_minor_common_white));
        changeRate.setText("--");
        changeRate.setTextColor(BaseApplication.getColorRes(R.color.st_text_minor_common_white));

            // Horizontal strip of access badges; its adapter wraps marketTickers, which
            // updateMortgage refills.
            rvIcon = findViewById(R.id.rv_icon);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvIcon.setLayoutManager(linearLayoutManager);

            rvIcon.addItemDecoration(new DividerItemDecoration(DensityUtil.dpToPx(5f), 0, 0, 0, false, false, 0));
            multiTypeAdapter = new MultiTypeAdapter(marketTickers);
            multiTypeAdapter.register(CountHolder.class, new StockIconBinder());
            rvIcon.setAdapter(multiTypeAdapter);
        initGraphLayout();



    }


    /**
     * Same pattern as loadIpoProgress: skipped for non-tradable views, fetched on io, observed on
     * the main thread, non-success turned into an error that is only logged, and the item list
     * passed to addReminderViews.
     */
    private void loadStockInfo(){
        if (!isTradable) {
            return;
        }
        final StockDetailView self = this;
      final Disposable disposable = ProviderHolder.INSTANCE.getMarketProvider().getStockInfoReminders(this.securityInfo.marketCode, this.securityInfo.securityCode).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(data -> {
                    if (data.isSuccess()) {
                        return data.entity;
                    } else {
                        throw new ActionException(data.code, data.error);
                    }
                })
                .subscribe(items -> self.addReminderViews(items),
                        throwable -> LoggerFacade.verbose("get individual stock information error : %s", throwable));

        // Tracked so onDestroy can dispose the request before its result is delivered.
        this.disposables.add(disposable);
    }

    public TextView getCurrentPriceView() {
        return currentPrice;
    }

    public SuperGraphLayout getSuperGraphLayout(){
        return superGraphLayout;
    }

    /**
     * Written by updateQuote and onQuote and read by onTickers and onBrokerBuy; it stays null
     * until the first snapshot or quote push.
     */
    private String prevClosePrice;

    /**
     * Price last seen by animatePriceChange; the next price is compared with it to decide whether
     * the header flashes.
     */
    private String lastPrice = "";

    /**
     * Stores the models for setIpoVisible, then needs at least five and looks only at the first
     * five. Entries whose value is "--" are skipped and an entry with extra gets a time-range
     * label, so six models with the second set to "--" give four nodes. Null or fewer than five is
     * only logged and leaves the view as it was.
     */
    private void showIpoProgress(List<NewStockDetailResp.IssueModel> models) {
        issueModels = models;
        if (models != null && models.size() >= 5) {
            List<TimeProgressView.TimelineNode> TLNodes = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                NewStockDetailResp.IssueModel m = models.get(i);
                if ("--".equals(m.value)) {
                    continue;
                }

                TimeProgressView.TimelineNode node;
                if (m.extra != null) {
                    node = new TimeProgressView.TimelineNode(m.value, m.title, formatIpoTime(m.extra));
                } else {
                    node = new TimeProgressView.TimelineNode(m.value, m.title);
                }
                TLNodes.add(node);
            }
            timeProgressView.setDataList(TLNodes);
            // Visibility follows the flag last given to setIpoVisible, so a result arriving while
            // hidden stays hidden.
            timeProgressView.setVisibility(ipoVisible ? View.VISIBLE : View.GONE);
        } else {
            LoggerFacade.verbose("stock detail ipo progress info invalid, issueModelListSize : %s", models == null ? 0 : models.size());
        }
    }

    /**
     * Access flags come from TabFrameFactory using the snapshot, which may be null, whether the
     * security is Hong Kong and tradable, and its type. The flags drive both the dialog opened by
     * the badge area and the badge list, which replaces marketTickers in place before the adapter
     * is notified.
     */
    private void updateMortgage(final StockDetailResp detail) {
        final boolean hasMortgage = MarketUtils.isHongKongMarket(securityInfo.marketCode) && isTradable;
        final int accessFlags = com.zenbedex.ui.market.action.TabFrameFactory.buildAccessFlags(detail, hasMortgage, securityInfo.getSecurityType());
        findViewById(R.id.cfl_click).setOnClickListener(v -> new IconTipsDialog(getContext(), com.zenbedex.ui.market.action.TabFrameFactory.accessItems(getContext(), accessFlags, detail != null ? detail.getMortgageRate() : null)).show());

        marketTickers.clear();
        marketTickers.addAll(com.zenbedex.ui.market.action.TabFrameFactory.accessBadges(accessFlags));
        multiTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Stops reminder polling and disposes both pending loads, so none of them update views after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.stopPolling();
        this.disposables.clear();
    }

    /**
     * Sorts the given list in place, then appends one view per non-null item: IPO items get a
     * StockIpoInfoView and all others a reminder layout. Views are only added, so every call grows
     * infoContainer.
     */
    private void addReminderViews(List<StockInfoReminderResp> items) {
        Collections.sort(items, reminderComparator);

        for (StockInfoReminderResp item : items) {
            if (item == null) {
                continue;
            }

            if (item.isIpoType()) {
                StockIpoInfoView ipoView = new StockIpoInfoView(getContext());
                ipoView.bind(item, securityInfo);
                infoContainer.addView(ipoView);
            } else {
                StockInfoReminderLayout reminderView = new StockInfoReminderLayout(getContext());
                reminderView.bind(item, securityInfo);
                infoContainer.addView(reminderView);
            }
        }
    }

    /**
     * Non-null items sort before nulls and by ascending type among themselves, so types 3, null, 1
     * become 1, 3, null. As a field initializer it is set before the constructor body runs, so it
     * exists before loadStockInfo subscribes.
     */
    private Comparator<StockInfoReminderResp> reminderComparator = (o1, o2) -> (o1 == null || o2 == null) ? Boolean.compare(o1 == null, o2 == null) : Integer.compare(o1.getType(), o2.getType());


    /**
     * Sets up the chart before its data: a grey-market snapshot shows the load-error state with
     * the grey start index and value; otherwise session titles, lot size and price-limit scale are
     * set. Then it chooses the trade list and passes the data to updateGraphData.
     */
    public void updateGraph(final StockDetailResp detail) {
        if (detail == null) {
            return;
        }

        if (PriceValidator.isGreyMarket(detail.getGreyMarket())) {
            this.superGraphLayout.showLoadError(PriceValidator.greyStartIndex(detail.getGreyMarket()), PriceValidator.formatGreyValue(detail.getGreyMarket()));
        } else {
            superGraphLayout.setHorizontalTitles(MarketUtils.getSessionTimes(securityInfo.marketCode,securityInfo.getSecurityType()), MarketUtils.getLotSize(securityInfo.marketCode,securityInfo.getSecurityType()));
            superGraphLayout.setGraphScale(MarketUtils.getPriceLimit(securityInfo.getSecurityType()));
        }
        if (isTradable) {
            //  如果是香港,账户状态为开通才展示成交信息，美股/A股沪港通不展示
            if (MarketUtils.isDomesticMarket(securityInfo.marketCode)) {
                // Domestic securities never show the trade list; Hong Kong shows it only with an
                // active account, and every other case hides it.
                superGraphLayout.getInfoListLayout().setVisibility(View.GONE);
            } else if(AccountStatus.isStateActive()  && MarketUtils.isHongKongMarket( securityInfo.marketCode)){
                superGraphLayout.setDealList(DetailHelper.toTradeInfos(detail.getTradeDetail()));
                // A snapshot with a grey-market part also resets the trade list right after the
                // deals are set.
                if(detail.getGreyMarket() != null)
                    superGraphLayout.resetInfoList();
            }else{
                superGraphLayout.getInfoListLayout().setVisibility(View.GONE);
            }
        }
        updateGraphData(detail);

    }

    /**
     * Drops the snapshot when its tab maps to a graph type other than the one now showing, so a
     * late response for another tab does not overwrite the chart. Types -1 and -2 fill the one-day
     * and five-day time lists; other types skip the list but still update the grey-state display
     * below.
     */
    public void updateGraphData(final StockDetailResp detail) {
        if (detail == null) {
            return;
        }

        final int currentGraphType = superGraphLayout.getCurrentGraphType();

        final int newType = DetailHelper.mapSideCode(detail.getCurrentGraphTabIndex());
        if(newType != currentGraphType){
            LoggerFacade.info("throw away data type=" + newType + ", currentGraphType=" + currentGraphType);
            return;
        }
        // -1: one-day time graph, -2: five-day time graph
        switch (newType) {
            case -1:
                final List<TimesEntity> entities = DetailHelper.buildTimesEntities(detail.getGraphTabData(), isOptional, MarketUtils.isDomesticNonSpecial(securityInfo.marketCode, securityInfo.getSecurityType()));
                 superGraphLayout.setOneGraphDataList(entities);
                break;
            case -2:
                 superGraphLayout.setFiveGraphDataList( DetailHelper.buildTimesEntities(detail.getGraphTabData(), isOptional, MarketUtils.isDomesticNonSpecial(securityInfo.marketCode, securityInfo.getSecurityType())));
                break;
            default:
                break;
        }
        // With no price or a grey market, grey mode is switched off and the time graph gets no
        // overlay text.
        RankItemResp price = detail.getPrice();
        if(price == null || PriceValidator.isGreyMarket(detail.getGreyMarket())){
            superGraphLayout.setGrayData(false);
            superGraphLayout.updateTimeGraph(newType,"");
            return;
        }
        // A listing state shows the state plus the formatted listing date on a second line; a grey
        // state shows grey mode with the state text, except a pending grey state on a maximized
        // time graph, which clears it; any other state clears grey mode.
        String greyPoints = price.getSecuState();
        if(PriceValidator.isListingState(greyPoints))  {
            greyPoints = price.getSecuState() + "\n" + PriceValidator.formatGreyValue(detail.getListDate());
            superGraphLayout.updateGraphPoints(newType, greyPoints);
        } else if(PriceValidator.isGreyState(greyPoints)){
            if (PriceValidator.isGreyPending(greyPoints) && superGraphLayout.isTimeGraphMaximized()) {
                superGraphLayout.setGrayData(false);
                superGraphLayout.updateTimeGraph(newType,"");
            } else {
                superGraphLayout.setGrayData(true);
                superGraphLayout.updateTimeGraph(newType,greyPoints);
            }
        } else {
            superGraphLayout.setGrayData(false);
            superGraphLayout.updateTimeGraph(newType, "");
        }
    }

    /**
     * A null snapshot yields the attribution alone; otherwise a delay of 1 gives the quarter-delay
     * note and any other value the manual refresh note, each followed by the attribution.
     */
    private String buildDelayTip(final StockDetailResp resp) {
        if (resp != null) {
            return resp.getDelay() == 1 ? appendPoweredBy(getString(R.string.delay_quarter)) : appendPoweredBy(getString(R.string.please_refresh_manually_to_quotes));
        }
        return getString(R.string.powered_by_belnorex);
    }

    /**
     * Both times must be non-empty; each is reformatted from HHmmss to HH:mm and joined by a dash,
     * so "093000" and "120000" become "09:30-12:00". If either is missing the result is null.
     */
    private String formatIpoTime(NewStockDetailResp.Extra extra) {
        String startTime = extra.getStartTime();
        String endTime = extra.getEndTime();

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            startTime = DateUtils.reformatDate(startTime, "HHmmss", "HH:mm", "");
            endTime = DateUtils.reformatDate(endTime, "HHmmss", "HH:mm", "");
            return String.format("%s-%s", startTime, endTime);
        } else {
            return null;
        }
    }

    /**
     * The snapshot is stored first because showHandicapGuide, reached through updateQuote, reads
     * it. updateQuote runs before updateMarketTips so ahDelay is current when tips are built;
     * updateMortgage runs even for null so the badges still refresh.
     */
    public void setDetail(final StockDetailResp detail) {
        this.detail = detail;
        if (detail != null) {
            updateQuote(detail);
            updateGraph(detail);
            updateMarketTips(detail);
        }
        updateMortgage(detail);
    }

    /**
     * Flashes the header background from transparent to a colour and back over 700 ms when both
     * the old and new prices are known and differ; the colour is picked by comparing the parsed
     * new price with the old, with unparseable text read as 0. ArgbEvaluator blends the colours
     * per channel. In every other case the background is reset, and lastPrice always takes the new
     * value.
     */
    private void animatePriceChange(String newPrice) {
        if (!"--".equals(newPrice) && !"--".equals(lastPrice) && !lastPrice.equals(newPrice)) {
            int endColor = AppConfigManager.getInstance().getBackgroundColor(com.zenbedex.util.NumberUtils.compareFloat(NumberUtils.parseFloatOr(newPrice, 0), NumberUtils.parseFloatOr(lastPrice, 0)));

            ObjectAnimator anim = ObjectAnimator.ofInt(headView, "backgroundColor", 0, endColor, 0);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(700);
            anim.setRepeatCount(0);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.setEvaluator(new ArgbEvaluator());
            anim.start();
        } else {
            headView.setBackgroundColor(context.getResources().getColor(R.color.bg_common_transparent));
        }
        lastPrice = newPrice;
    }
    public void setOnItemClickListener(IndicatorClickListener l) {
        this.superGraphLayout.setOnItemClickListener(l);
    }
     /**
      * Only the first timestamp is forwarded; timestampSet makes later calls no-ops.
      */
     public void setCurrentTimestamp(String ts) {
        if (!timestampSet) {
            timestampSet = true;
            timeProgressView.setCurrentTimestamp(ts);
        }
    }

    public void setGraphClickListener(View.OnClickListener l) {
        this.superGraphLayout.setGraphClickListener(l);
    }

    public void setOverLoadingListener(CallbackSource l){
        this.superGraphLayout.setOverLoadingListener(l);
    }

    /**
     * Showing needs at least one stored IPO model; in every other case the timeline is hidden. The
     * flag is stored first so a later showIpoProgress uses it.
     */
    public void setIpoVisible(boolean visible) {
        this.ipoVisible = visible;
        if (visible) {
            if (this.issueModels != null && issueModels.size() > 0) {
                timeProgressView.setVisibility(View.VISIBLE);
                return;
            }
        }
        timeProgressView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds badges and tips from the stored snapshot, which may still be null, and refreshes
     * the graph switch. Reminder polling starts only when the stock is in the portfolio.
     */
    @Override
    public void onShow() {
        super.onShow();
        updateMortgage(detail);
        updateMarketTips(detail);
        this.superGraphLayout.refreshRightSwitch();
        if(PortfolioManager.getInstance().containsStock( this.securityInfo.getStockMark())){
            this.presenter.startPollingRemind( securityInfo.getStockMark());
        }
    }
    private void showHandicapGuide(int type){

        // No bubble is shown when MarketUtils.canTradeNow returns true for the stored snapshot's
        // state; a snapshot without a price passes an empty state.
        if(MarketUtils.canTradeNow(securityInfo.securityCode, securityInfo.getSecurityType(), securityInfo.marketCode,detail.getPrice() == null ?"":detail.getPrice().getSecuState(),detail.getIsTong()))
            return;
        if(type == 1){
            // Type 1 places the bubble in the order-book layout with default constraints.
            ConstraintLayout.LayoutParams lpList = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            BubbleTipManager.show(handicapGuideTip,handicapLayout,lpList);
        }else if(type == 2){
            // Type 2 places the bubble in the graph container, aligned to its right edge with a 10
            // dp margin.
            RelativeLayout.LayoutParams lpList = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lpList.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lpList.rightMargin = DensityUtil.dpToPx(10);
            BubbleTipManager.show(handicapGuideTip,graphContainer,lpList);
        }else if(type == 3){
            // Type 3 pins the bubble to the top left of the order-book layout, 0 being
            // ConstraintLayout's parent id, 32 dp down from the top.
            ConstraintLayout.LayoutParams lpList = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lpList.topToTop = 0;
            lpList.leftToLeft = 0;
            lpList.topMargin = DensityUtil.dpToPx(32);
            BubbleTipManager.show(handicapGuideTip,handicapLayout,lpList);
        }

    }

    public void updateCandleData(final int graphType, final int type, final Data<List<KLineEntity>> data,boolean isInit) {
        // Candle responses are dropped unless both the graph type and the candle right setting
        // still match the chart, so results for a tab or setting the user has left are ignored.
        // Success hands the entities and the isInit flag to the graph, and failure shows its error
        // code.
        final int currentGraphType = superGraphLayout.getCurrentGraphType();

        if (graphType != currentGraphType || type != superGraphLayout.getCandleRight()) {
            LoggerFacade.info("throw away candle data type=" + graphType + ", currentGraphType=" + currentGraphType);
            return;
        }

        if (data.isSuccess()) {
            this.superGraphLayout.onKLineDataLoaded(graphType, type, data.entity,isInit);
        } else {
            this.superGraphLayout.showLoadError(graphType, data.code);
        }
    }

    // 获取逐笔成交信息
    @Override
    public void onTickers(List<MarketTickerResp> detail) {
        // Each pushed trade is handled in order against the graph's info list.
        GraphInfoListLayout infoListLayout = superGraphLayout.getInfoListLayout();
        for (MarketTickerResp ticker : detail) {
            // flagCancel 0 appends a trade row and 1 removes the trade row with the ticker id. Any
            // other flag is ignored.
            if (ticker.flagCancel == 0) {
                AppConfigManager appConfigManager = AppConfigManager.getInstance();
                // Previous close that is null or unparseable counts as 0, so every trade is
                // coloured against 0 until a snapshot or quote has set it.
                float prePrice = NumberUtils.parseFloatOr(prevClosePrice,0f);
                int colorUp = appConfigManager.getTextColor(com.zenbedex.util.NumberUtils.compareFloat(ticker.price, prePrice));
                int neutral = appConfigManager.getTextColor(0);
                // The trade price is formatted with 3 decimals and the amount in the large-number
                // format before the row is built.
                String price = NumberFormatter.formatFloatNoSign(ticker.price,3);
                String amount = NumberFormatter.formatLargeLong(ticker.amount);
                GraphInfoListLayout.LevelItem infoList = new GraphInfoListLayout.LevelItem( ticker.time, price, amount, colorUp, neutral);
                infoList.price = ticker.symbol;
                infoList.volume = ticker.type;
                infoListLayout.enqueueLevel(infoList);
            } else if (ticker.flagCancel == 1) {
                infoListLayout.removeDeal(ticker.id);
            }
        }
    }


    @Override
    public void onQuote(Map<String, String> map) {
        // Key "1" is parsed as the current price and "2" as the previous one, and their comparison
        // picks the text colour; key "6" fills the change value and "7" the change rate. A
        // non-positive or missing current price resets all three fields to "--" in colour code 0.
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        float current = NumberUtils.parseFloatOr(map.get("1"), 0);
        float previous = NumberUtils.parseFloatOr(map.get("2"), 0);
        int cachedIncVal = com.zenbedex.util.NumberUtils.compareFloat(current,previous);
        int textColor = appConfigManager.getTextColor( cachedIncVal);
        if (com.zenbedex.util.NumberUtils.isPositive(map.get("1"))) {
            currentPrice.setText(NumberFormatter.formatFloatNoSign(NumberUtils.parseFloatOr(map.get("1"), 0),3));
            currentPrice.setTextColor( textColor);

            changeValue.setText( NumberFormatter.formatFloatNoSign(NumberUtils.parseFloatOr(map.get("6"), 0),3));
            changeValue.setTextColor( textColor);

            changeRate.setText( NumberFormatter.formatPercentSigned(NumberUtils.parseFloatOr(map.get("7"), 0)));
            changeRate.setTextColor( textColor);
        }else {
            currentPrice.setText("--");
            currentPrice.setTextColor(AppConfigManager.getInstance().getTextColor(0));

            changeValue.setText("--");
            changeValue.setTextColor(AppConfigManager.getInstance().getTextColor(0));

            changeRate.setText("--");
            changeRate.setTextColor(AppConfigManager.getInstance().getTextColor(0));
        }
        // The header flashes only for a positive pushed price, so a reset to "--" never starts an
        // animation.
        if (com.zenbedex.util.NumberUtils.isPositive(map.get("1"))) {
            animatePriceChange( map.get("1"));
        }
        // A positive key "2" becomes the new previous close with 3 decimals, otherwise "--", which
        // onTickers and onBrokerBuy then parse as 0.
        prevClosePrice =  com.zenbedex.util.NumberUtils.isPositive(map.get("2")) ? NumberFormatter.formatFloatNoSign(NumberUtils.parseFloatOr(map.get("2"), 0),3) : "--";
        // The grid adapter receives the whole map.
        gridAdapter.updateValues(map);
    }

    @Override
    public void onSuccess(int type, Object data) {
        // Only type 3 with data is handled. The banner is shown every time, but a reminder with
        // the timestamp already shown returns before the text is touched; a new one updates the
        // text, takes focus and is selected, which Android needs for a marquee text to scroll.
        if (type == 3 && data != null) {
            remindBanner.setVisibility(View.VISIBLE);
            remindLastInfo = (RemindLastInfo) data;
            if (remindTimeStamp.equals(remindLastInfo.getTimeStamp())) {
                return;
            } else {
                remindTimeStamp = remindLastInfo.getTimeStamp();
            }
            remindContent.setText(remindLastInfo.getText());
            remindContent.requestFocus();
            remindContent.setSelected(true);
        }
    }

    @Override
    public void onBrokerBuy(final StockDetailResp.BrokerBuy detail) {
        // A live order-book push: unlike updateQuote it checks neither tradability nor market and
        // account state, and always shows the ten-level titles, the list and the order-book
        // section. Percentages are reformatted and amounts parsed to long before display.
        buyPercent.setText( NumberFormatter.formatPercent(NumberUtils.parseFloatOr(detail.getBuyPercent(),0)));
        sellPercent.setText(NumberFormatter.formatPercent(NumberUtils.parseFloatOr(detail.getSellPercent(),0)));
        updateBuySellColor(detail.getBuyPercent());
        // Same scaling as in updateQuote, so "40%" gives progress 4000.
        buyProgress.setProgress((int) (NumberUtils.parseFloatOr(detail.getBuyPercent().replace("%", ""), 0) * 100));
        buyCount.setText(NumberFormatter.formatMediumLong( com.zenbedex.util.NumberUtils.toLong( detail.getBuyAmount())));
        sellCount.setText(NumberFormatter.formatMediumLong( com.zenbedex.util.NumberUtils.toLong( detail.getSellAmount())));
        handicapTitle.setVisibility(View.VISIBLE);
        buyCountTitle.setText(context.getResources().getString(R.string.stringm));
        sellCountTitle.setText(context.getResources().getString(R.string.strings));
        handicapListView.setVisibility(View.VISIBLE);
        // Levels are rebuilt from the raw queues using the current previous close, buy side with
        // true and sell side with false.
        handicapAdapter.setLevels( com.zenbedex.util.TradeFormatUtils.buildLevelBeans(prevClosePrice,detail.getBuyqueue(),true), com.zenbedex.util.TradeFormatUtils.buildLevelBeans(prevClosePrice,detail.getSellqueue(),false));
        brokerAdapter.setBrokers(com.zenbedex.ui.market.action.TabFrameFactory.brokerQueueItems( detail));
        // As in updateQuote, only the buy broker queue decides whether the broker section shows.
        if(detail.getBuyBrokerqueue().isEmpty()){
            brokerLayout.setVisibility(View.GONE);
        }else{
            brokerLayout.setVisibility(View.VISIBLE);
        }
        handicapLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int type, Object data) {
        // A failed reminder request of type 3 hides the banner; other types are ignored.
        if(type == 3){
            remindBanner.setVisibility(View.GONE);
        }
    }
    //根据买盘百分比更新买盘字段颜色
    private void updateBuySellColor(String buyPercent){
        // "--" means no data: the bar background turns grey and both labels use the neutral
        // colour. Any other value uses colour code 1 for the buy label and code -1 for the sell
        // label and bar background, matching the bar set up in bindViews.
        if("--".equals(buyPercent)){
            buyProgress.setBackgroundColor( context.getResources().getColor(R.color.st_text_gray));
            buyHandicap.setTextColor(context.getResources().getColor(R.color.st_text_minor_common_white));
            sellHandicap.setTextColor(context.getResources().getColor(R.color.st_text_minor_common_white));
        }else{
            int mColorRed = AppConfigManager.getInstance().getTextColor(1);
            int mTextGray = AppConfigManager.getInstance().getTextColor(-1);
            buyProgress.setBackgroundColor( mTextGray);
            buyHandicap.setTextColor(mColorRed);
            sellHandicap.setTextColor( mTextGray);
        }
    }

}
