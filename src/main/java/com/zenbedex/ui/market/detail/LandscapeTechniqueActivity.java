/*
 * Shows one security on a landscape chart screen: a header with name, price and change, six
 * labelled price items, and a TechniqueGraphView that draws time-sharing, five-day and K-line
 * charts. The caller passes the security and a chart type through newIntent. initViews checks
 * them, binds the views and hands this activity to a TechniqueKLineLoader. Detail and K-line data
 * come in through the TechniqueDetailView methods. Between onResume and onStop the activity
 * observes MarketStateMonitor, whose notifyState can trigger detail refreshes. Leaving the screen
 * returns the shown chart type to the caller.
 */
package com.zenbedex.ui.market.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.DateUtils;
import cn.belnorex.utils.NumberUtils;
import cn.belnorex.utils.StringUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.base.debug.DebugFlags;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.helper.AutoRefreshHelper;
import com.zenbedex.http.model.market.GreyMarketInfo;
import com.zenbedex.http.model.market.RankItemResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.http.model.market.StockDetailResp;
import com.zenbedex.middleware.cache.PriceValidator;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.middleware.manager.MarketStateMonitor;
import com.zenbedex.ui.market.contract.TechniqueDetailView;
import com.zenbedex.ui.market.finance.TechniqueKLineLoader;
import com.zenbedex.ui.market.viewmodel.StockDefaultDetailResp;
import com.zenbedex.widget.share.ShareDialog;
import com.zenbedex.widget.graph.layout.TechniqueGraphView;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.detail.DetailHelper;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LandscapeTechniqueActivity extends BaseActivity implements TechniqueDetailView {

    private TechniqueGraphView graphView;

    // stock
    private TextView stockNameView, stockCodeView;
    private TextView priceView, moneyTypeView;
    private TextView changeValueView, changeRatioView;
    private TextView timeView;

    // top
    private TextView openView, highestView, volumeView;
    private TextView prevCloseView, lowestView, amountView;

    /**
     * Loader that fetches details and K-lines for securityInfo; it is created in initViews, so
     * graph listeners that use it only work after that.
     */
    private TechniqueKLineLoader klineLoader;
    private SecurityBasicInfo securityInfo;
    private boolean domesticMarket;
    /**
     * Computed once from the security and passed to DetailHelper.buildTimesEntities when
     * time-sharing and five-day data are built.
     */
    private boolean yuanPriced;
    /**
     * Latest detail from updateDetail; the min/max listener forwards it to TechniqueMarkActivity
     * and may hand over null if no detail has arrived yet.
     */
    private StockDetailResp stockDetail;
    /**
     * Makes startGreyMarketCountDown run its check once per activity instance, so repeated detail
     * updates do not start more countdowns.
     */
    private boolean greyMarketHandled = false;

    /**
     * Reads the Serializable extra written by newIntent. A missing extra ends the activity, and
     * initViews then stops because securityInfo stays null. An empty code, type or market code
     * also calls finish.
     */
    private void checkIntentParams() {
        securityInfo = (SecurityBasicInfo) getIntent().getSerializableExtra("securityBasicInfo");
        if (securityInfo == null) {
            LoggerFacade.error("necessary intent params is null, this page will finish");
            finish();
            return;
        }

        String symbol = this.securityInfo.securityCode;
        String type = this.securityInfo.getSecurityType();
        String marketCode = this.securityInfo.marketCode;
        if (StringUtils.isAnyEmpty(symbol, type, marketCode)) {
            LoggerFacade.verbose("params contains null,  stockCode = %s, stockType = %s, marketCode = %s", symbol, type, marketCode);
            finish();
        }
    }

    /**
     * Returns RESULT_OK with the current graph type so the caller can show the same chart. The
     * close button and a double click on the graph go through here; back sets the same result.
     */
    private void closeWithResult() {
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("graphType", graphView.getCurrentGraphType()));
        finish();
    }


    /**
     * Builds the graph only once and caches it in graphView; later calls return the same instance.
     * It wires the graph's callbacks to klineLoader and the other activity methods, and selects
     * the chart type from the intent, falling back to -1 when the extra is absent.
     */
    private TechniqueGraphView createGraphView() {
        if (graphView == null) {
            graphView = new TechniqueGraphView(this, securityInfo);
            graphView.setGraphDetailView((GridView)findViewById(R.id.graphDetailView));
            graphView.resetGraphs();
            graphView.setDoubleClickListener(v -> closeWithResult());

            graphView.setRightReceiver(candleRight -> {
                LoggerFacade.info("no cache so request data for right = " + candleRight);
                // The graph has no start date, so no data is loaded for this candle right yet; the
                // current type is loaded from scratch.
                if (TextUtils.isEmpty(graphView.getStartDate())) {
                    // refresh current
                    klineLoader.loadKLine(graphView.getCurrentGraphType(), graphView.getCandleRight());
                }
            });

            // Loads older candles: the graph's current start date is sent as the end date of the
            // next request. On strict success the candles are appended. Otherwise an error toast
            // is shown. In both cases the graph is redrawn and eventDoneNotifier is called, so the
            // graph learns that this load has finished.
            graphView.setOverLoadingListener(eventDoneNotifier -> {
                String endDate = graphView.getStartDate();
                int rightVal = graphView.getCandleRight();
                // Type and right are captured before the request, so the reply is appended under
                // the values in effect when it was sent, even if the user switches charts in the
                // meantime.
                int currentGraphType = graphView.getCurrentGraphType();
                addDisposables2(klineLoader.fetchKLine(currentGraphType, rightVal, endDate).subscribe(response -> {
                    if (response.getResp().isStrictSuccess()) {
                        graphView.appendKLineData(currentGraphType, rightVal, response.getResp().entity);
                    } else {
                        ErrorMessageHelper.showErrorToast(response.getResp().code);
                    }
                    graphView.refreshTechniqueGraph();
                    eventDoneNotifier.onEvent();
                }));
            });
            graphView.setMinMaxListener(type -> TechniqueMarkActivity.start(self(), type, securityInfo, stockDetail, graphView.getCurrentData()));
            graphView.setOnItemClickListener((view, position) -> klineLoader.refreshByType(graphView.getCurrentGraphType(), graphView.getStartDate(), graphView.getCandleRight()));

            // Index codes get no candle-right switch.
            graphView.setRightSwitchVisible(!DetailHelper.isIndexCode(securityInfo.getSecurityType()));
            graphView.setCheckedGraphType(getIntent().getIntExtra("graphType", -1));
        }

        return graphView;
    }

    /**
     * Builds the launch intent with the same two extra keys that checkIntentParams and
     * createGraphView read back.
     */
    public static Intent newIntent(Activity activity, SecurityBasicInfo securityBasicInfo, int graphType) {
        Intent intent = new Intent(activity, LandscapeTechniqueActivity.class);
        intent.putExtra("securityBasicInfo", securityBasicInfo);
        intent.putExtra("graphType", graphType);
        return intent;
    }

    /**
     * Fills the six price items with a label and a coloured value. The trend code is 2 for gray,
     * and otherwise the result of Float.compare against the previous close (-1, 0 or 1). For
     * example, open "10.5" against close "10.0" compares to 1.
     */
    private void refreshPriceItems(StockDetailResp stockDetail) {
        if (stockDetail == null) {
            return;
        }

        // A non-empty security state outside the grey market shows every item in gray.
        boolean silent = !TextUtils.isEmpty(stockDetail.getPrice().getSecuState())
                && !PriceValidator.isGreyMarket(stockDetail.getGreyMarket());
        int openColor = 2;
        int highColor = 2;
        int volumeColor = 0;
        int closeColor = 0;
        int lowColor = 2;
        if (silent) {
            volumeColor = closeColor = openColor = highColor = lowColor = 2;
        } else {
            // A missing high, low or open falls back to the previous close, so it compares as 0. A
            // missing previous close is taken as 0.
            float prevClosePrice = NumberUtils.parseFloatOr(stockDetail.getPrevClosePrice(), 0);
            float highPrice = NumberUtils.parseFloatOr(stockDetail.getHighPrice(), prevClosePrice);
            float lowPrice = NumberUtils.parseFloatOr(stockDetail.getLowPrice(), prevClosePrice);
            float openPrice = NumberUtils.parseFloatOr(stockDetail.getOpenPrice(), prevClosePrice);

            openColor = Float.compare(openPrice, prevClosePrice);
            highColor = Float.compare(highPrice, prevClosePrice);
            lowColor = Float.compare(lowPrice, prevClosePrice);
        }
        setColoredLabel(openView, BaseApplication.getStringRes(R.string.jinkai) + " ", stockDetail.getOpenPrice(), colorForTrend(openColor));
        setColoredLabel(highestView, BaseApplication.getStringRes(R.string.highest) + " ", stockDetail.getHighPrice(), colorForTrend(highColor));
        // Volume, amount and previous close are never compared; outside silent mode they use trend
        // 0.
        setColoredLabel(volumeView, BaseApplication.getStringRes(R.string.turnover) + " ", stockDetail.getVolume(), colorForTrend(volumeColor));
        setColoredLabel(prevCloseView, BaseApplication.getStringRes(R.string.prec) + " ", stockDetail.getPrevClosePrice(), colorForTrend(closeColor));
        setColoredLabel(lowestView, BaseApplication.getStringRes(R.string.lowest) + " ", stockDetail.getLowPrice(), colorForTrend(lowColor));
        setColoredLabel(amountView, BaseApplication.getStringRes(R.string.detail_amount) + " ", stockDetail.getAmount(), colorForTrend(volumeColor));
    }

    /**
     * Trend 2 is mapped to the local gray colour. Every other value is passed to
     * AppConfigManager.getTextColor.
     */
    private int colorForTrend(int trend) {
        return trend == 2
                ? ContextCompat.getColor(this, R.color.st_text_gray)
                : AppConfigManager.getInstance().getTextColor(trend);
    }

    @Override
    public void initViews() {
        // The layout must be set before checkIntentParams, because finishing still leaves a
        // content view in place.
        setContentView(R.layout.activity_landscape_technique);
        checkIntentParams();
        if (securityInfo == null) {
            return;
        }
        klineLoader = new TechniqueKLineLoader(this, securityInfo);
        yuanPriced = DetailHelper.isYuanPriced(securityInfo);
        domesticMarket = MarketUtils.isDomesticMarket(securityInfo.marketCode);

        stockNameView = (TextView) findViewById(R.id.stockName);
        stockCodeView = (TextView) findViewById(R.id.stockCode);
        moneyTypeView = (TextView) findViewById(R.id.moneyType);
        priceView = (TextView) findViewById(R.id.price);
        changeValueView = (TextView) findViewById(R.id.changeValue);
        changeRatioView = (TextView) findViewById(R.id.changeRatio);
        timeView = (TextView) findViewById(com.syvotec.ocrdemo.R.id.time);

        // The close button and a double click on the graph share closeWithResult, so both return
        // the chart type.
        findViewById(R.id.close).setOnClickListener((v) -> closeWithResult());
        ImageView shareView = (ImageView) findViewById(R.id.share);
        shareView.setVisibility(DebugFlags.instance.isShareEnabled() ? View.VISIBLE : View.GONE);
        shareView.setOnClickListener(v -> {
            LoggerFacade.info("landscape technique share");
            ShareDialog.showShareDialog(self(), "stock");
        });

        openView = (TextView) findViewById(R.id.openItem);
        highestView = (TextView) findViewById(R.id.highestItem);
        volumeView = (TextView) findViewById(R.id.dealLiangItem);
        prevCloseView = (TextView) findViewById(R.id.closeItem);
        lowestView = (TextView) findViewById(R.id.lowestItem);
        amountView = (TextView) findViewById(R.id.dealEItem);

        ((FrameLayout) findViewById(R.id.frameLayout)).addView(createGraphView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here, such as TechniqueMarkActivity or the share dialog flow,
        // stops the technique graph when it returns.
        graphView.stopTechniqueGraph();
    }

    @Override
    public void onBackPressed() {
        // Back sets the same result as closeWithResult before the default back handling finishes
        // the activity.
        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("graphType", graphView.getCurrentGraphType()));
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The observer is added in onResume but removed only in onStop, so a paused activity still
        // receives notifyState; isActivityResumed filters those calls there.
        MarketStateMonitor.getInstance().addObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MarketStateMonitor.getInstance().removeObserver(this);
    }

    /**
     * Cuts the title at its last '(' by calling substringRange with 0 and that index, and " --- "
     * as the last argument. A title with no '(' or one that starts with '(' shows " --- ".
     */
    private String formatTitle(String stockName) {
        int index = stockName.lastIndexOf("(");
        return index > 0 ? StringUtils.substringRange(stockName, 0, index, " --- ") : " --- ";
    }

    /**
     * Joins the day and time with a newline. Both parts are 12dp and get separate colours; the
     * boundary falls at dayText.length(), the index where the newline begins.
     */
    private CharSequence buildTwoLineText(String dayText, String timeText) {
        String combined = dayText + "\n" + timeText;
        SpannableString spannable = new SpannableString(combined);
        int hoursColor = ContextCompat.getColor(this, R.color.half_white);
        int example = ContextCompat.getColor(this, R.color.bg_common_stock_hint_white);
        spannable.setSpan(new ForegroundColorSpan(hoursColor), 0, dayText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), 0, dayText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(example), dayText.length(), combined.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(12, true), dayText.length(), combined.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    /**
     * The countdown runs only for grey-market details. The start is date plus start time, read as
     * yyyyMMddHHmmss, and "now" is the server's system time. For example, a system time 90 s
     * before the start gives a duration of 90000 ms; if the start has passed, the duration is 0 or
     * less and nothing starts.
     */
    private void startGreyMarketCountDown(StockDetailResp stockDetail) {
        if (!greyMarketHandled) {
            greyMarketHandled = true;
            GreyMarketInfo greyMarket = stockDetail.getGreyMarket();
            if (PriceValidator.isGreyMarket(greyMarket)) {
                String startTimeStr = String.valueOf(greyMarket.getDate()) +
                        greyMarket.getStartTime();
                long systemTime = DateUtils.parseMillis(StringUtils.nullToEmpty(greyMarket.getSystemTime()),
                        "yyyy-MM-dd HH:mm:ss", 0);
                long startTime = DateUtils.parseMillis(startTimeStr, "yyyyMMddHHmmss", 0);

                long duration = startTime - systemTime;
                if (duration > 0) {
                    graphView.startCountDown(duration, this::greyMarketCountDownEnd);
                }
            }
        }
    }

    /**
     * A name that wraps to two or more lines is shrunk to 10sp. Setting the text again makes the
     * view lay out at the new size.
     */
    private void adjustTextSize(TextView textView) {
        if (textView.getLineCount() >= 2) {
            String txt = textView.getText().toString();
            textView.setTextSize(10.0f);
            textView.setText(txt);
        }
    }

    /**
     * When the grey-market countdown ends, the current chart's detail is loaded again so the view
     * shows the session that has just opened.
     */
    private void greyMarketCountDownEnd() {
        if (klineLoader != null) {
            klineLoader.refreshDetail(graphView.getCurrentGraphType());
        }
    }

    /**
     * 给TextView上两段不同颜色的文字
     *
     * @param tv    目标View
     * @param label 第一段文字
     * @param value 第二段文字
     * @param c     第二段文字颜色
     */
    private void setColoredLabel(TextView tv, String label, String value, int c) {
        SpannableString ss;
        ss = new SpannableString(label + value);
        int descColor = ContextCompat.getColor(this, R.color.white_color_40);
        ss.setSpan(new ForegroundColorSpan(descColor), 0, label.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(c),
                label.length(), ss.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Turns the tab index of a detail response into the graph's type code: tabs 0 and 1 give the
     * time-sharing codes -1 and -2, and tabs 2 to 4 give the K-line codes 0 to 2. Unknown tabs
     * fall back to -1.
     */
    private int toGraphType(int tabIndex) {
        switch (tabIndex) {
            case 0:     // 分时
                return -1;
            case 1:     // 五日
                return -2;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public void updateDetail(StockDetailResp stockDetail, boolean fcache) {
        if (stockDetail == null) {
            return;
        }
        this.stockDetail = stockDetail;

        // getTitle must be non-null, because formatTitle calls lastIndexOf on it directly.
        stockNameView.setText(formatTitle(stockDetail.getTitle()));
        stockCodeView.setText(stockDetail.getStockCode());

        // The header colour comes from the price's ct trend, which uses the same codes as
        // colorForTrend.
        int color = colorForTrend(stockDetail.getPrice().ct);
        priceView.setTextColor(color);
        moneyTypeView.setTextColor(color);

        priceView.setText(stockDetail.getPrice().getLastPrice());
        moneyTypeView.setText(stockDetail.getPrice().getCurrency());

        adjustTextSize(stockNameView);

        changeValueView.setText(stockDetail.getPrice().getChangeValue());
        changeValueView.setTextColor(color);

        changeRatioView.setText(stockDetail.getPrice().getChangeRatio());
        changeRatioView.setTextColor(color);

        timeView.setText(buildTwoLineText(stockDetail.getDateDay(), stockDetail.getDateTime()));

        refreshPriceItems(stockDetail);

        // A countdown is started only for fresh data, so cached server times do not schedule it.
        if (!fcache) {
            // 没有从缓存加载
            startGreyMarketCountDown(stockDetail);
        }
    }

    @Override
    public void updateGraphs(StockDetailResp stockDetail) {
        // In the grey market, session times and lot size come from the grey-market info and no
        // price-limit scale is set. Otherwise they come from the market code and security type.
        if (PriceValidator.isGreyMarket(stockDetail.getGreyMarket())) {
            graphView.initTimeAxis(PriceValidator.getGreySessionTimes(stockDetail.getGreyMarket()),
                    PriceValidator.getGreyLotSize(stockDetail.getGreyMarket()));
        } else {
            graphView.initTimeAxis(MarketUtils.getSessionTimes(securityInfo.marketCode, securityInfo.getSecurityType()),
                    MarketUtils.getLotSize(securityInfo.marketCode, securityInfo.getSecurityType()));
            graphView.setGraphScale(MarketUtils.getPriceLimit(securityInfo.getSecurityType()));
        }

        int showType = graphView.getCurrentGraphType();
        int dataType = toGraphType(stockDetail.getCurrentGraphTabIndex());

        // Drops a response for a tab the user has since left. For example, tab 1 gives -2, and if
        // -1 is shown that five-day data is discarded.
        if (dataType != showType) {
            LoggerFacade.info("throw away  times graph dataType=" + dataType +", currentShowType=" + showType);
            return;
        }

        // Only the -1 and -2 time charts take data here. K-line types skip the switch but still
        // update the status label below.
        switch (dataType) {
            case -1:
                List<TimesEntity> timesData =
                        DetailHelper.buildTimesEntities(stockDetail.getGraphTabData(), yuanPriced,
                                MarketUtils.isDomesticNonSpecial(securityInfo.marketCode, securityInfo.getSecurityType()));
                graphView.setOneGraphDataList(timesData);
                break;
            case -2:
                graphView.setFiveGraphDataList(
                        DetailHelper.buildTimesEntities(stockDetail.getGraphTabData(), yuanPriced,
                                MarketUtils.isDomesticNonSpecial(securityInfo.marketCode, securityInfo.getSecurityType())));
                break;
        }

        // The status label shows the listing date for pending listings, and gray data plus the
        // state for suspensions, except while more data is loading. Grey-market, normal and
        // missing prices clear the label. Other abnormal states leave it unchanged.
        RankItemResp rankInfoEntity = stockDetail.getPrice();
        if (rankInfoEntity == null) {
            graphView.setGrayData(false);
            graphView.setLabelText(dataType, "");
            return;
        }

        if (!PriceValidator.isGreyMarket(stockDetail.getGreyMarket())) {
            if (PriceValidator.isPendingListing(rankInfoEntity.getSecuState())) {
                String text = rankInfoEntity.getSecuState() + "\n" + PriceValidator.formatListDate(stockDetail.getListDate());
                graphView.updateTimeLabel(dataType, text);
            } else if (PriceValidator.isAbnormalState(rankInfoEntity.getSecuState())) {
                if (PriceValidator.isSuspended(rankInfoEntity.getSecuState())) {
                    if (graphView.isLoadingMore(dataType)) {
                        graphView.setGrayData(false);
                        graphView.setLabelText(dataType, "");
                    } else {
                        graphView.setGrayData(true);
                        graphView.setLabelText(dataType, rankInfoEntity.getSecuState());
                    }
                }
            } else {
                graphView.setGrayData(false);
                graphView.setLabelText(dataType, "");
            }
        } else {
            graphView.setGrayData(false);
            graphView.setLabelText(dataType, "");
        }
    }

    @Override
    public void onKLineRefreshed(int graphType, int candleRight) {
        // A refresh for a chart type that is no longer shown is skipped.
        if (graphView.getCurrentGraphType() == graphType) {
            graphView.refreshGraph(graphType, candleRight);
        }
        // If no detail has filled the price items yet, they are filled from a
        // StockDefaultDetailResp built with false and 0, so the labels show their names.
        if (TextUtils.isEmpty(openView.getText())) {
            StockDetailResp resp = new StockDefaultDetailResp(false, 0);
            refreshPriceItems(resp);
        }
    }

    @Override
    public void onKLineLoaded(int graphType, int candleRight, List<KLineEntity> entities) {
        // Loaded candles are only cached. Drawing happens through onKLineRefreshed or through the
        // graph's own refresh.
        graphView.cacheKLineData(graphType, candleRight, entities);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        addDisposables2(disposable);
    }

    @Override
    public void notifyState(boolean openingEnabled, boolean closingEnabled, boolean tradingEnabled) {
        String marketCode = securityInfo.marketCode;
        // The time chart's mode follows whether the monitor reports this market as open.
        graphView.setTimesGraphMode(MarketStateMonitor.getInstance().isMarketOpen(marketCode));
        // MarketUtils picks the flag that applies to this market. A detail refresh runs only when
        // that flag is set, the activity is resumed and AutoRefreshHelper accepts the market, type
        // and code.
        boolean enable =  MarketUtils.resolveByMarket(marketCode, openingEnabled, closingEnabled, tradingEnabled);

        String securityType = securityInfo.getSecurityType();
        String symbol = securityInfo.securityCode;
        AutoRefreshHelper.invokeIfRefreshable(enable && isActivityResumed(), marketCode, () -> {
            klineLoader.refreshDetail(graphView.getCurrentGraphType());
            return null;
        }, securityType, symbol);
    }
}
