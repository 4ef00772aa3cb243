/*
 * Hosts three price graphs behind one tab indicator and shows one at a time: a one-day times
 * graph, a five-day times graph and a candlestick technique graph. A tab click maps the tab to a
 * graph type in currentGraphType: -1 is one-day, -2 is five-day, tabs 2 to 4 give 0 to 2, and the
 * minute tab gives 3 and above. Candle data for a type comes from an LRU cache keyed by graph type
 * and adjustment. Callers fetch K-line data and push it in through onKLineDataLoaded and
 * appendKLineData, which fill that cache and redraw only when the response still matches the shown
 * type and adjustment. Moves on any graph feed updateDetailView, which fills the detail grid given
 * to setGraphDetailView. setSecurityBasicInfo must run before anything that reaches
 * getCandleRight, and configureGraphs must run before the first graph move, because the detail
 * adapters are created there.
 */
package com.zenbedex.widget.graph.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.middleware.util.TimeUtils;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.ui.frame.IndicatorClickListener;
import com.zenbedex.widget.TextNumberView;
import com.zenbedex.widget.countdown.TickCountDownTimer;
import com.zenbedex.widget.detail.DetailGridAdapter;
import com.zenbedex.widget.detail.DetailHelper;
import com.zenbedex.widget.dialog2.MinuteChooseDialog;
import com.zenbedex.widget.graph.library.SuperTechniqueGraph;
import com.zenbedex.widget.graph.library.SuperTimesGraph;
import com.zenbedex.widget.graph.library.entity.KLineEntity;
import com.zenbedex.widget.graph.library.entity.SecurityInfo;
import com.zenbedex.widget.graph.library.entity.TimesEntity;
import com.zenbedex.widget.graph.library.helper.CallbackSource;
import com.zenbedex.widget.graph.library.helper.DisplaySettings;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.HashMap;
import java.util.List;

public class SuperGraphLayout extends FrameLayout {

    /**
     * Ids of the two TextNumberViews that bindQuotedDetail fills, in order, from the first two
     * closing-info items; any further items are ignored.
     */
    private static final int[] quotedIds = {R.id.tnv_quoted_count, R.id.tnv_quoted_amount};

    public interface CountDownFinishListener {
        public void onFinish();
    }

    static final String[] indicatorNames = {"VOL", "MACD", "BOLL", "KDJ", "RSI"};
    private GraphInfoListLayout infoListLayout;
    private View oneTimesView;
    SuperTechniqueGraph candleGraph;
    private SuperTimesGraph oneGraph;
    private SuperTimesGraph fiveGraph;
    private CenterScaleIndicator indicator;
    private SecurityBasicInfo securityInfo;
    /**
     * -1 is one-day, -2 is five-day, 0 to 2 are the candle tabs, and 3 and above are minute
     * intervals (3 plus an index into getMinuteItems). The start value -1 matches tab 0, which is
     * selected in setupListeners.
     */
    private int currentGraphType = -1;
    private ResultCallback<Integer> rightReceiver;
    /**
     * Holds up to 12 K-line lists keyed by cacheKey; when full, the least recently used list is
     * evicted and has to be fetched again.
     */
    private LruCache<String, List<KLineEntity>> dataCache = new LruCache<>(12);
    /**
     * Set to true by appendKLineData when an empty page arrives for a key; entries here are only
     * ever set to true, and isNoMoreData reads them.
     */
    private HashMap<String, Boolean> noMoreDataFlags = new HashMap<>(12);
    private IndicatorClickListener onItemClickListener;
    private ViewGroup graphDetailView;
    private DetailGridAdapter timesAdapter, klineAdapter;
    private TickCountDownTimer countDownTimer;
    private TextView rightSwitch;
    /**
     * Passed with every tip or error message that is set on a graph.
     */
    private int maxPoints = 16;

    public SuperGraphLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SuperGraphLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SuperGraphLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * Joins the graph type and adjustment into one key, e.g. type 1 with adjustment 2 gives "1_2",
     * and minute type 4 with adjustment 0 gives "4_0".
     */
    private String cacheKey(int graphType, int candleRight) {
        return String.format("%s_%s", graphType, candleRight);
    }

    /**
     * The label at index i belongs to graph type i + 3, so 1, 5, 15, 30 and 60 minutes map to
     * types 3 to 7; setCheckedGraphType and showMinutePicker convert with this offset of 3.
     */
    private String[] getMinuteItems() {
        return new String[]{
                BaseApplication.formatStringRes(R.string.minute_format, 1),
                BaseApplication.formatStringRes(R.string.minute_format, 5),
                BaseApplication.formatStringRes(R.string.minute_format, 15),
                BaseApplication.formatStringRes(R.string.minute_format, 30),
                BaseApplication.formatStringRes(R.string.minute_format, 60)
        };
    }

    /**
     * Builds six equal-width tab views. The first five switch the graph directly; the last one
     * goes through TabClickListener so it can open the minute picker. It reads the indicator's
     * text colour and size, so indicator must already be found.
     */
    private View[] getTitlesView() {
        final String[] titles = {
                BaseApplication.getStringRes(R.string.fenshi),
                BaseApplication.getStringRes(R.string.wuri),
                BaseApplication.getStringRes(R.string.rik),
                BaseApplication.getStringRes(R.string.zhouk),
                BaseApplication.getStringRes(R.string.yuek),
                BaseApplication.getStringRes(R.string.minute)
        };

        // Shared by all tabs: it records the click, moves the highlight, shows the matching graph
        // and then sets currentGraphType and notifies onItemClickListener.
        final IndicatorClickListener additional = (v, position) -> {
            LoggerFacade.info("graph indicator clicked position = " + position);
            EventTracker.trackEvent(getContext(), getAnalyticsEvent(position));
            indicator.setCurrentTab(position);

            // Integer.MIN_VALUE is a sentinel. It is left in place for a position outside 0 to 5,
            // or for the minute tab when it has no Integer tag, and then the type and the listener
            // are left alone. The highlight and the tracking event have already happened at that
            // point.
            int requestType = Integer.MIN_VALUE;
            switch (position) {
                case 0:
                    setRightSwitchVisible(false);
                    requestType = -1;
                    showOneGraph();
                    break;
                case 1:
                    setRightSwitchVisible(false);
                    requestType = -2;
                    showFiveGraph();
                    break;
                case 2:
                    setRightSwitchVisible(true);
                    requestType = 0;
                    showCachedGraph(requestType);
                    break;
                case 3:
                    setRightSwitchVisible(true);
                    requestType = 1;
                    showCachedGraph(requestType);
                    break;
                case 4:
                    setRightSwitchVisible(true);
                    requestType = 2;
                    showCachedGraph(requestType);
                    break;
                case 5:  //minute >0
                    setRightSwitchVisible(false);
                    // The minute tab's TextView tag holds its graph type (3 to 7);
                    // showMinutePicker and setCheckedGraphType set it.
                    if (v.getTag() instanceof Integer) {
                        requestType = (int) v.getTag();
                    }
                    showCachedGraph(requestType);
                    break;
            }
            if (requestType == Integer.MIN_VALUE) {
                LoggerFacade.verbose("ignore invalid request type = %s", requestType);
                return;
            }
            // Assigned after the graph is shown; showCachedGraph takes the type as a parameter, so
            // the order does not affect which data is drawn.
            currentGraphType = requestType;
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onIndicatorClick(v, position);
            }
        };

        int unSelectedTextColor = indicator.getUnselectedTextColor();
        float textSize = indicator.getTabTextSize();
        FrameLayout[] fls = new FrameLayout[titles.length];
        for (int i = 0; i < titles.length; i++) {
            FrameLayout indicate = new FrameLayout(getContext());
            // -1 is MATCH_PARENT, and a weight of 1 splits the indicator width equally among the
            // six tabs.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
            lp.weight = 1f;
            indicate.setLayoutParams(lp);
            TextView tv = new TextView(getContext());
            // -2 is WRAP_CONTENT, so the label is centred inside its tab frame.
            LayoutParams lpForTv = new LayoutParams(-2, -2);
            lpForTv.gravity = Gravity.CENTER;
            tv.setLayoutParams(lpForTv);
            tv.setGravity(Gravity.CENTER);
            tv.setText(titles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv.setTextColor(unSelectedTextColor);
            tv.setLayoutParams(lpForTv);
            indicate.addView(tv);
            fls[i] = indicate;
            // The last tab gets a trailing drawable, and its clicks are routed through
            // onTabClicked instead of switching directly.
            if (i == titles.length - 1) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moreops_left_normal, 0);
                indicate.setOnClickListener(
                        new TabClickListener(this, titles, i, tv, additional)
                );
            } else {
                // Copies i into an effectively final variable for the lambda. The TextView, not
                // the frame, is passed as the clicked view, because the minute case reads its tag.
                final int index = i;
                indicate.setOnClickListener(
                        v -> additional.onIndicatorClick(tv, index)
                );
            }
        }
        return fls;
    }

    /**
     * A key that has never been marked counts as "more data available".
     */
    private boolean isNoMoreData() {
        Boolean result = noMoreDataFlags.get(cacheKey(currentGraphType, getCandleRight()));
        return result != null && result;
    }

    private void setupListeners() {
        // Selects tab 0 at start, which matches the initial currentGraphType of -1.
        indicator.setTabViews(getTitlesView(), 0);

        //分时、五日及K线图移动时更新详情框信息
        oneGraph.getTimesGraph().setGraphMoveListener( this::updateDetailView );
        fiveGraph.getTimesGraph().setGraphMoveListener(this::updateDetailView);
        candleGraph.getTechniqueGraph().setGraphMoveListener(this::updateDetailView);

        //处理切换复权类型的点击事件
        rightSwitch.setOnClickListener((v) -> {

            // Clears the candles first, so data for the old adjustment is not shown while a fetch
            // for the new one is pending.
            candleGraph.getTechniqueGraph().clearData();

            String s;
            int right;
            // Cycles the adjustment 0 to 2, 1 to 0, and any other value to 1, so repeated taps go
            // 0, 2, 1, 0. s is the tracking label for the new value.
            switch (DisplaySettings.getInstance().getRight()) {
                case 0:
                    s = "After";
                    right = 2;
                    break;
                case 1:
                    s = "Without";
                    right = 0;
                    break;
                default:
                    s = "Before";
                    right = 1;
                    break;
            }
            // 埋点
            EventTracker.trackEventWithParams(getContext(),
                    "V2_T3_15_016",
                    "type", Integer.toString(right), "Rights", s);

            rightSwitch.setText(DisplaySettings.getRightHintResId(right));
            // Must be stored before the cache lookup below, because getCandleRight reads it back
            // to build the key. On a miss the receiver is asked to load data for the new
            // adjustment; on a hit the cached list is drawn at once.
            DisplaySettings.getInstance().setRight(right);

            List<KLineEntity> entities = dataCache.get(cacheKey(currentGraphType, getCandleRight()));
            LoggerFacade.info(" when clicking rightSwitch, currentType = %s, candleRight = %s", currentGraphType, getCandleRight());
            if (entities == null) {
                if (rightReceiver != null) {
                    rightReceiver.onResult(getCandleRight());
                }
            } else {
                candleGraph.setTechniqueData(currentGraphType, entities);
            }

        });
    }

    private void initViews() {
        // Inflates the layout into this frame before any findViewById. setupListeners comes last
        // because it needs every child view, the indicator included.
        inflate(getContext(), R.layout.layout_super_graph, this);
        indicator = (CenterScaleIndicator) findViewById(R.id.graphIndicator);
        infoListLayout = (GraphInfoListLayout) findViewById(R.id.infoListLayout);
        oneTimesView = findViewById(R.id.oneTimesLayout);
        candleGraph = (SuperTechniqueGraph) findViewById(R.id.superCandleGraph);
        oneGraph = (SuperTimesGraph) findViewById(R.id.superOne);
        fiveGraph = (SuperTimesGraph) findViewById(R.id.superFive);
        rightSwitch = (TextView) findViewById(R.id.rightSwitch);

        setupListeners();
    }

    private void showCandleGraph() {
        candleGraph.setVisibility(View.VISIBLE);
        fiveGraph.setVisibility(GONE);
        oneTimesView.setVisibility(View.GONE);

        // Shows the dot only while the technique graph has no data; onKLineDataLoaded and
        // appendKLineData remove it.
        if (candleGraph.getTechniqueGraph().isDataEmpty()) {
            candleGraph.showDot();
        }
    }

    public void resetInfoList() {
        infoListLayout.resetScroll();
    }

    public void clearCandleGraph() {
        candleGraph.removeDot();
    }

    /**
     * Not called by the constructors. Until it runs, timesAdapter and klineAdapter are null, which
     * updateDetailView needs, and each call replaces both adapters.
     */
    public void configureGraphs() {
        fiveGraph.getTimesGraph().setAverageSplit(true);
        fiveGraph.getTimesGraph().setGradientEnabled(false);
        fiveGraph.getTimesGraph().setAxisIndicatorEnabled(true);

        timesAdapter = new DetailGridAdapter(0);
        klineAdapter = new DetailGridAdapter(0);

        candleGraph.getTechniqueGraph().setDragPercentEnabled(false);
        candleGraph.getTechniqueGraph().setTopRangePercent(0.75f);
        candleGraph.getTechniqueGraph().setLeftPadding(0);
        candleGraph.getTechniqueGraph().setMaximizeEnabled(false);
        candleGraph.getTechniqueGraph().setScalable(false);
        candleGraph.getTechniqueGraph().setIndicatorsHighlight(true);
        candleGraph.getTechniqueGraph().setMiddleModeClickListener(new IndicatorChooseClickListener(this));
    }

    public boolean isTimeGraphMaximized() {
        return oneGraph.hasNonZeroValue();
    }

    /**
     * Index securities always report 0, whatever the stored setting. securityInfo is dereferenced
     * here, so setSecurityBasicInfo must have been called first.
     */
    public int getCandleRight() {
        int result;
        if (DetailHelper.isIndexCode(securityInfo.getSecurityType())) {
            result = 0;
        } else {
            result = DisplaySettings.getInstance().getRight();
        }
        return result;
    }

    public int getCurrentGraphType() {
        return currentGraphType;
    }

    public GraphInfoListLayout getInfoListLayout() {
        return infoListLayout;
    }

    /**
     * Returns the date of the first cached entry for the shown type and adjustment.
     * appendKLineData prepends older pages at index 0, so this is the oldest loaded date. It
     * returns null when nothing is cached or the list is empty.
     */
    public String getStartDate() {
        LoggerFacade.info("graphType = " + currentGraphType + ",candleRight=" + getCandleRight());
        List<KLineEntity> list = dataCache.get(cacheKey(currentGraphType, getCandleRight()));
        return (list == null || list.isEmpty()) ? null : list.get(0).date;
    }

    public void refreshRightSwitch() {
        rightSwitch.setText(DisplaySettings.getRightHintResId(getCandleRight()));
    }

    public void showFiveGraph() {
        fiveGraph.setVisibility(View.VISIBLE);
        oneTimesView.setVisibility(View.GONE);
        candleGraph.setVisibility(View.GONE);

        if (fiveGraph.getTimesGraph().isDataEmpty()) {
            fiveGraph.showDot();
        }
    }

    public void showOneGraph() {
        oneTimesView.setVisibility(View.VISIBLE);
        fiveGraph.setVisibility(View.GONE);
        candleGraph.setVisibility(View.GONE);

        if (oneGraph.getTimesGraph().isDataEmpty()) {
            oneGraph.showDot();
        }
    }

    /**
     * Cancels the running countdown, so it stops ticking and stops touching the timer views after
     * detach; only the most recently started timer is held.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Extended types relabel and tag the minute tab and notify the listener directly. graphType -
     * 3 indexes the five minute labels, so extended types must be 3 to 7; e.g. type 5 picks the
     * third label, 15 minutes. Other types only move the highlight via mapStatusCode. Neither
     * branch shows a graph.
     */
    public void setCheckedGraphType(int graphType) {
        currentGraphType = graphType;
        if (DetailHelper.isExtendedType(graphType)) {
            setRightSwitchVisible(false);

            String title = getMinuteItems()[graphType - 3];
            int position = indicator.getTabCount() - 1;
            TextView tabAtPosition = indicator.getTabTextView(position);
            tabAtPosition.setTag(graphType);
            tabAtPosition.setText(title);
            indicator.setCurrentTab(position);
            if (this.onItemClickListener != null) {
                this.onItemClickListener.onIndicatorClick(tabAtPosition, position);
            }
        } else {
            indicator.setCurrentTab(DetailHelper.mapStatusCode(graphType));
        }
    }

    public void setDealList(List<GraphInfoListLayout.LevelItem> dataList) {
        infoListLayout.setDealListData(dataList);
    }

    /**
     * Removes the dot before the data is set, so the graph shows data instead of the dot once it
     * arrives.
     */
    public void setFiveGraphDataList(List<TimesEntity> dataList) {
        fiveGraph.removeDot();
        fiveGraph.setGraphDataList(dataList);
    }

    public void setGraphClickListener(View.OnClickListener clickListener) {
        oneGraph.getTimesGraph().setOnClickListener(clickListener);
        fiveGraph.getTimesGraph().setOnClickListener(clickListener);
        candleGraph.getTechniqueGraph().setOnClickListener(clickListener);
    }

    /**
     * 设置详情预览View
     */
    public void setGraphDetailView(ViewGroup detailGridView) {
        // A null argument is ignored, so the previously set detail view stays in use.
        if (detailGridView != null) {
            graphDetailView = detailGridView;
        }
    }

    public void setGraphScale(float coefficient) {
        this.oneGraph.setHighlightScale(coefficient);
    }

    public void setGrayData(boolean lGrayData) {
        this.oneGraph.getTimesGraph().setGrayData(lGrayData);
        this.fiveGraph.getTimesGraph().setGrayData(lGrayData);
    }

    /**
     * Changes the type without moving the tab or switching the shown graph.
     */
    public void setNextGraphType(int nextGraphType) {
        currentGraphType = nextGraphType;
    }

    public void setOnItemClickListener(IndicatorClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOneGraphDataList(List<TimesEntity> dataList) {
        oneGraph.removeDot();
        oneGraph.setGraphDataList(dataList);
    }

    /**
     * When the technique graph asks for more data and the current key is already marked exhausted,
     * the callback completes at once. Otherwise the dot is shown and the callback is stored in
     * source for whoever loads the next page.
     */
    public void setOverLoadingListener(CallbackSource source) {
        candleGraph.getTechniqueGraph().setOverLoadingListener(callback -> {
            if (isNoMoreData()) {
                callback.onEvent();
            } else {
                candleGraph.showDot();
                source.setListener(callback);
            }
        });
    }

    /**
     * 设置复权信息（不复权，前复权，后复权）监听器
     *
     * @param rightReceiver 接收器
     */
    public void setRightReceiver(ResultCallback<Integer> rightReceiver) {
        this.rightReceiver = rightReceiver;
    }

    /**
     * The local SecurityInfo built below shadows the field, so this.securityInfo is written
     * explicitly where the field is meant. The same built object is shared by all three graphs.
     */
    public void setSecurityBasicInfo(SecurityBasicInfo securityBasicInfo) {
        this.securityInfo = securityBasicInfo;

        SecurityInfo.Builder builder = new SecurityInfo.Builder();
        builder.setSecurityCode(securityBasicInfo.securityCode);
        builder.setMarketCode(securityBasicInfo.marketCode);
        builder.setSecurityName(securityBasicInfo.getSecurityName());
        builder.setEnglishName(securityBasicInfo.getEnglishName());
        builder.setSecurityType(securityBasicInfo.getSecurityType());
        final SecurityInfo securityInfo = builder.build();

        oneGraph.getTimesGraph().setSecurityInfo(securityInfo);
        fiveGraph.getTimesGraph().setSecurityInfo(securityInfo);
        candleGraph.getTechniqueGraph().setSecurityInfo(securityInfo);

        // 显示当前复权类型
        rightSwitch.setText(DisplaySettings.getRightHintResId(getCandleRight()));

        /*
        * 指数不显示复权切换
        * */
        boolean isIndex = DetailHelper.isIndexCode(this.securityInfo.getSecurityType());
        rightSwitch.setVisibility(isIndex ? GONE : VISIBLE);
        // Records whether the security is an index; setRightSwitchVisible reads this tag, and
        // until it is set that method changes nothing.
        rightSwitch.setTag(isIndex);


        infoListLayout.setStockInfo(securityBasicInfo.marketCode, securityBasicInfo.securityCode);
    }

    /**
     * Changes visibility only when the tag is false. For index securities the switch stays GONE,
     * and with no tag set nothing happens.
     */
    private void setRightSwitchVisible(boolean shouldVisible) {
        if (rightSwitch.getTag() instanceof Boolean) {
            if (!((Boolean) rightSwitch.getTag())) {
                rightSwitch.setVisibility(shouldVisible ? VISIBLE : View.GONE);
            }
        }
    }

    /**
     * -1 targets the one-day graph, -2 the five-day graph, and every other type the candle graph's
     * top tip.
     */
    public void updateGraphPoints(int currentGraphType, String tcp) {
        switch (currentGraphType) {
            case -1:
                oneGraph.setTip(tcp, maxPoints);
                break;

            case -2:
                fiveGraph.setTip(tcp, maxPoints);
                break;

            default:
                candleGraph.setTopTip(tcp, maxPoints);
                break;
        }
    }

    /**
     * On a cache miss entities is null and is passed to the graph as is; the dot is then shown by
     * showCandleGraph if the graph holds no data.
     */
    private void showCachedGraph(int graphType) {
        if (graphType == Integer.MIN_VALUE) return;
        int candleRight = getCandleRight();
        List<KLineEntity> entities = dataCache.get(cacheKey(graphType, candleRight));
        candleGraph.setTechniqueData(graphType, entities);
        showCandleGraph();
    }

    /**
     * 某一标的的图信息在这里汇总并显示
     *
     * @param clickObj KLineEntity则点击K线，TimesEntity则点击分时
     */
    private void updateDetailView(Object clickObj) {
        // Without a detail view, move events are dropped. A null clickObj hides the view;
        // otherwise it is shown and filled by entity type.
        if (graphDetailView == null) {
            return;
        }
        if (clickObj != null) {
            graphDetailView.setVisibility(VISIBLE);
        } else {
            graphDetailView.setVisibility(GONE);
        }
        if (clickObj instanceof TimesEntity) {
            TimesEntity entity = (TimesEntity) clickObj;
            DetailHelper.buildTimesItems(entity, true, securityInfo);
            // Times entries have no quoted strip, and the grid uses 3 columns with its own
            // adapter.
            graphDetailView.findViewById(R.id.ll_graph_quoted_detail).setVisibility(GONE);
            GridView detail = (GridView) graphDetailView.findViewById(R.id.gd_graph_detail);
            DetailGridAdapter adapter = timesAdapter;
            bindGridAdapter(detail, adapter, getDetailGridColumns(true));
            adapter.setItems(DetailHelper.buildTimesItems(entity, true, securityInfo));
        } else if (clickObj instanceof KLineEntity) {
            ViewGroup quotedInfo = (ViewGroup) graphDetailView.findViewById(R.id.ll_graph_quoted_detail);
            KLineEntity kLineEntity = (KLineEntity) clickObj;
            List<DetailGridAdapter.DetailItem> quotedInfoItems = DetailHelper.buildClosedInfoItems(kLineEntity, true, securityInfo);
            // The quoted strip depends on MarketUtils.isCode010106 for the security type and on
            // the current graph type, through bindQuotedDetail.
            boolean afterHour = MarketUtils.isCode010106(securityInfo.getSecurityType());
            bindQuotedDetail(quotedInfo, quotedInfoItems, afterHour);
            GridView gv = (GridView) graphDetailView.findViewById(R.id.gd_graph_detail);
            DetailGridAdapter adapter = klineAdapter;
            // K-line entries use 4 columns and a separate adapter, so switching between graph
            // kinds rebinds the grid.
            bindGridAdapter(gv, adapter, getDetailGridColumns(false));
            adapter.setItems(DetailHelper.buildKLineItems(kLineEntity, true, securityInfo));
        }
    }

    /**
     * The one-day graph allows one point more than the count and the five-day graph five times the
     * count; e.g. a count of 240 gives 241 and 1200.
     */
    public void setHorizontalTitles(String[] titles, int dataPointsCount) {
        oneGraph.setHorizontalTitles(titles);
        oneGraph.setMaxPointNumber(dataPointsCount + 1);
        fiveGraph.setMaxPointNumber(dataPointsCount * 5);
    }

    /**
     * Caches and draws a K-line response for the given type and adjustment. Example: with 300
     * entries cached, a 200-entry response is dropped, while one of 300 or more replaces the
     * cache. A null response counts as 0 entries and is never cached.
     */
    public void onKLineDataLoaded(int requestType, int candleRight, List<KLineEntity> data, boolean replace) {
        candleGraph.removeDot();
        String cacheKey = cacheKey(requestType, candleRight);
        List<KLineEntity> prev = dataCache.get(cacheKey);
        int loaded = data == null ? 0 : data.size();
        //如果没有缓存，或者返回的数据不少于缓存则直接使用，否则放弃本次返回的数据
        boolean updateCandleGraph = prev == null || prev.size() <= loaded;
        // LruCache不接受空值
        if (updateCandleGraph && data != null) {
            dataCache.put(cacheKey, data);
        }
        // A response for a type or adjustment that is no longer shown is cached but not drawn, so
        // switching back can use it from the cache.
        if (requestType != getCurrentGraphType() || candleRight != getCandleRight()) {
            LoggerFacade.info("save delay data in cache without update technique graph");
        } else if (updateCandleGraph) {
            // replace swaps the whole data set; otherwise the graph merges the list through
            // updateTechniqueData.
            if (replace) {
                candleGraph.setTechniqueData(requestType, data);
            } else {
                candleGraph.updateTechniqueData(requestType, data);
            }
        }
    }

    /**
     * On the one-day graph an empty tip clears the text. On the five-day graph a tip is shown only
     * while it has no data and is removed otherwise. Candle types are ignored.
     */
    public void updateTimeGraph(int currentGraphType, String tcp) {
        switch (currentGraphType) {
            case -1:
                if (TextUtils.isEmpty(tcp)) {
                    oneGraph.removeText();
                } else {
                    oneGraph.setTip(tcp, maxPoints);
                }
                break;
            case -2:
                if (fiveGraph.isDataEmpty() && !TextUtils.isEmpty(tcp)) {
                    fiveGraph.setTip(tcp, maxPoints);
                } else {
                    fiveGraph.removeText();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the code into a message and delegates to the String overload.
     */
    public void showLoadError(int currentGraphType, int errorCode) {
        showLoadError(currentGraphType, getErrorMessage(errorCode));
    }

    /**
     * The times graphs show the error only while they hold no data, so existing data stays visible
     * after a failed refresh. The candle graph always gets the bottom tip, and every branch
     * removes the dot.
     */
    public void showLoadError(int currentGraphType, String errMsg) {
        switch (currentGraphType) {
            case -1:
                oneGraph.removeDot();
                if (oneGraph.getTimesGraph().isDataEmpty()) {
                    oneGraph.setTip(errMsg, maxPoints);
                } else {
                    oneGraph.removeText();
                }
                break;
            case -2:
                fiveGraph.removeDot();
                if (fiveGraph.getTimesGraph().isDataEmpty()) {
                    fiveGraph.setTip(errMsg, maxPoints);
                } else {
                    fiveGraph.removeText();
                }
                break;
            default:
                candleGraph.setBottomTip(errMsg, maxPoints);
                candleGraph.removeDot();
                break;
        }
    }

    /**
     * CODE_LOCAL_UNKNOWN gets the network error string; every other code is resolved by
     * ErrorMessageHelper.
     */
    private String getErrorMessage(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case ActionErrors.CODE_LOCAL_UNKNOWN:
                errMsg = BaseApplication.getStringRes(R.string.internet_error);
                break;
            default:
                errMsg = ErrorMessageHelper.getErrorMessage(errorCode);
                break;
        }
        return errMsg;
    }

    public void setOneGraphInteractive(boolean flag) {
        if (flag) {
            oneGraph.showLastPoint();
        } else {
            oneGraph.removeCircle();
        }
    }

    /**
     * Handles clicks on the last tab. If its label differs from the default title (a minute label
     * was chosen before) and a minute type is not the current one, the stored minute type is shown
     * again without a dialog. If the label is still the default, or a minute type is already
     * shown, the picker opens.
     */
    public void onTabClicked(String[] titles, int index, TextView tabView, IndicatorClickListener additional, View view) {
        if (!titles[index].equals(tabView.getText()) && !DetailHelper.isExtendedType(currentGraphType)) {
            additional.onIndicatorClick(tabView, index);
        } else {
            showMinutePicker(tabView, additional, index);
        }
    }

    /**
     * The dialog preselects the tag minus 3, or -1 when there is no tag. Picking index wh sets the
     * label and the tag wh + 3, e.g. index 2 gives tag 5, and then fires the shared listener,
     * which reads that tag in its minute case.
     */
    private void showMinutePicker(TextView tabView, IndicatorClickListener additional, final int index) {
        String[] items = getMinuteItems();
        int selected = -1;
        Object tag = tabView.getTag();
        if (tabView.getTag() instanceof Integer) {
            selected = ((int) tag) - 3;
        }
        new MinuteChooseDialog(getContext(), items, selected, (title, wh) -> {
            String item = items[wh];

            HashMap<String, String> extra = new HashMap<>();
            extra.put("type", Integer.toString(wh));
            EventTracker.trackEventWithMap(getContext(), "V2_T3_15_013", extra);

            tabView.setText(item);
            tabView.setTag(wh + 3);
            additional.onIndicatorClick(tabView, index);
        }).showAt(tabView, -50, 5);
    }

    /**
     * Called on every graph move, so it sets the adapter and the column count only when they
     * differ from the current ones.
     */
    private void bindGridAdapter(final GridView detail, final DetailGridAdapter adapter, final int newCols) {
        if (detail.getAdapter() != adapter) {
            detail.setAdapter(adapter);
        }
        if (detail.getNumColumns() != newCols) {
            detail.setNumColumns(newCols);
        }
    }

    private void bindQuotedDetail(ViewGroup quotedInfo, List<DetailGridAdapter.DetailItem> closedInfoItems, boolean afterHour) {
        // The strip appears only for after-hour security types on graph type 0 with at least one
        // item; in every other case it is hidden.
        if (afterHour && currentGraphType == 0 && !closedInfoItems.isEmpty()) {
            quotedInfo.setVisibility(VISIBLE);
            ((TextNumberView) quotedInfo.findViewById(R.id.tv_quoted_name)).setPreText(getContext().getString(R.string.after_hour_trading));
            for (int i = 0; i < closedInfoItems.size() && i < quotedIds.length; ++i) {
                TextNumberView textNumberView = (TextNumberView) quotedInfo.findViewById(quotedIds[i]);
                DetailGridAdapter.DetailItem detailItem = closedInfoItems.get(i);
                textNumberView.setTextsWithColor(detailItem.text, detailItem.value, detailItem.color);
            }
        } else {
            quotedInfo.setVisibility(GONE);
        }
    }

    /**
     * Prepends an older page to the cached list in place and redraws only when the type and
     * adjustment are still the shown ones. With no cached list, or an empty one, the page is
     * stored as is and not drawn. data must be non-null. An empty page marks the key as having no
     * more data, which stops further requests in setOverLoadingListener.
     */
    public void appendKLineData(int graphType, int candleRight, List<KLineEntity> data) {
        String cacheKey = cacheKey(graphType, candleRight);
        List<KLineEntity> source = dataCache.get(cacheKey);
        if (source == null || source.isEmpty()) {
            dataCache.put(cacheKey, data);
        } else {
            source.addAll(0, data);
            if (graphType == getCurrentGraphType() && candleRight == getCandleRight()) {
                candleGraph.updateTechniqueData(graphType, source);
                candleGraph.setCandleWidth(data.size());
            }
        }
        if (data.isEmpty()) {
            noMoreDataFlags.put(cacheKey(graphType, candleRight), true);
        }
        candleGraph.removeDot();
    }

    /**
     * Adds a new timer view to each of the three graphs and updates all three every second. When
     * time runs out it calls the listener first and then removes the views.
     */
    public void startCountDown(long millisInFuture, CountDownFinishListener listener) {
        View oneTimerView = inflate(getContext(), R.layout.layout_count_down_timer, null);
        oneGraph.addView(oneTimerView);
        View fiveTimerView = inflate(getContext(), R.layout.layout_count_down_timer, null);
        fiveGraph.addView(fiveTimerView);
        View candleTimerView = inflate(getContext(), R.layout.layout_count_down_timer, null);
        candleGraph.addView(candleTimerView);

        TextView oneTimerText = (TextView) oneTimerView.findViewById(R.id.timer);
        TextView fiveTimerText = (TextView) fiveTimerView.findViewById(R.id.timer);
        TextView candleTimerText = (TextView) candleTimerView.findViewById(R.id.timer);

        countDownTimer = new TickCountDownTimer(millisInFuture, 1000L) {
            int oldSecond = -1;

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
                candleGraph.removeView(candleTimerView);
                fiveGraph.removeView(fiveTimerView);
                oneGraph.removeView(oneTimerView);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Converts to whole seconds, e.g. 65,400 ms gives 65, shown as 65,000 ms of
                // duration. oldSecond skips ticks that fall within the same second.
                int seconds = (int) (millisUntilFinished / 1000);
                if (seconds != oldSecond) {
                    oldSecond = seconds;
                    for (TextView tv : new TextView[]{oneTimerText, fiveTimerText, candleTimerText}) {
                        // A timer layout without an R.id.timer child yields null here and is
                        // skipped.
                        if (tv == null) continue;
                        tv.setText(TimeUtils.formatDuration(seconds * 1000L));
                    }
                }
            }
        };

        countDownTimer.start();
    }

    private int getDetailGridColumns(boolean isTimes) {
        return isTimes ? 3 : 4;
    }

    /**
     * Positions 0 to 4 map to tracking event names. The minute tab (5) and any other position give
     * an empty string, which is still passed to trackEvent.
     */
    private static String getAnalyticsEvent(int indicatorIndex) {
        String event = "";
        switch (indicatorIndex) {
            case 0:
                event = "V2_T3_15_002";
                break;
            case 1:
                event = "V2_T3_15_003";
                break;
            case 2:
                event = "V2_T3_15_004";
                break;
            case 3:
                event = "V2_T3_15_005";
                break;
            case 4:
                event = "V2_T3_15_006";
                break;
        }
        return event;
    }
}
