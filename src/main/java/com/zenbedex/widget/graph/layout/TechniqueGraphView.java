/*
 * Hosts a one-day times graph, a five-day times graph and a K-line technique graph in one inflated
 * layout, and shows one of them at a time according to the selected indicator tab. Tab taps go
 * through one listener that maps a tab position to a graph type (-1, -2, 0 to 2, or a minute type
 * read from the last tab's tag), stores it in graphType and then notifies the listener set with
 * setOnItemClickListener. K-line lists arrive through cacheKLineData and appendKLineData and are
 * kept in an LRU cache keyed by graph type and price-right mode, so tab changes, the right switch
 * and late responses all read and write the same entries. Landscape display options (double
 * screen, middle and bottom sub-picture types, right mode) are read from and written back to
 * DisplaySettings. The constructor builds and wires everything through initViews, so the security
 * info is set before any listener reads it.
 */
package com.zenbedex.widget.graph.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.logger.LoggerFacade;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.helper.ErrorMessageHelper;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.middleware.EventTracker;
import com.zenbedex.middleware.http.action.ActionErrors;
import com.zenbedex.middleware.http.callback.ResultCallback;
import com.zenbedex.middleware.util.MarketUtils;
import com.zenbedex.ui.frame.IndicatorClickListener;
import com.zenbedex.ui.market.detail.TechniqueIndicatorSettingActivity;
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

/**
 * 技术指标图表聚合组件。
 *
 * <p>将分时图、五日图、K线（含副图）以及右侧控件统一组织在一个布局中，
 * 管理数据缓存、指标切换、图例联动、横屏配置等逻辑。
 */
@SuppressLint("ViewConstructor")
public class TechniqueGraphView extends FrameLayout {

    /**
     * The five-day times graph, shown by tab 1 (type -2) and updated through setFiveGraphDataList,
     * updateTimeLabel, setLabelText and refreshGraph.
     */
    private SuperTimesGraph fiveTimesGraph;
    /**
     * Whether the right switch may be shown; it is re-applied each time tab 2, 3 or 4 is selected,
     * while the minute tab always hides the switch.
     */
    private boolean rightSwitchVisible = false;
    /**
     * Created in resetGraphs; updateDetailGrid uses this adapter for K-line entities and
     * timesAdapter for times entities, so resetGraphs has to run before a highlighted entity is
     * delivered.
     */
    private DetailGridAdapter kLineAdapter;
    private DetailGridAdapter timesAdapter;
    /**
     * Container of the K-line graph; the inner graph from getTechniqueGraph holds data, display
     * modes and listeners, while the container shows the loading dot and tips.
     */
    private SuperTechniqueGraph techniqueGraph;
    /**
     * 请求类型
     */
    private int graphType;
    /**
     * Tab strip whose tab views come from getTitlesView, with the last tab used for the minute
     * types.
     */
    CenterScaleIndicator indicator;
    private ImageView oneOrTwoSwitch;
    private TextView rightSwitch;//前复权，后复权
    private View klineController;
    /**
     * Kept so startCountDown can cancel the previous timer and remove its label, and so
     * onDetachedFromWindow can stop it.
     */
    private TickCountDownTimer countDownTimer;

    private SuperTimesGraph oneTimesGraph;
    private GridView graphDetailView;

    /**
     * K-line lists keyed by buildCacheKey; LruCache counts entries by default, so at most 12 type
     * and right combinations are kept and a lookup after eviction returns null.
     */
    private LruCache<String, List<KLineEntity>> dataCache = new LruCache<>(12);
    /**
     * Marks keys whose load-more page came back empty; read by isCurrentDataEmpty to stop asking
     * for older data.
     */
    private HashMap<String, Boolean> emptyDataFlags = new HashMap<>(12);
    private int maxLabelCount = 16;
    /**
     * Its security type decides whether price rights apply in getCandleRight, and its fields are
     * copied into one SecurityInfo shared by all three graphs.
     */
    private final SecurityBasicInfo securityInfo;
    private IndicatorClickListener itemClickListener;
    /**
     * Created on first use and shared by the middle and bottom sub-picture buttons; each opening
     * sets its own select listener, title and selected index.
     */
    private TechniqueChooseDialog subPictureDialog;
    /**
     * Called with the new right mode when the right switch selects a mode that has no cached data.
     */
    private ResultCallback<Integer> rightReceiver;

    /**
     * The security is stored before initViews because bindListeners reads it to build the graphs'
     * SecurityInfo.
     */
    public TechniqueGraphView(Context context, SecurityBasicInfo securityInfo) {
        super(context);
        this.securityInfo = securityInfo;
        initViews();
    }

    /**
     * Builds labels for 1, 5, 15, 30 and 60 minutes; index i here matches getMinuteCode(i) and the
     * graph type i + 3 written by showMinutePicker.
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
     * Builds one weighted FrameLayout per title, each holding a centered TextView in the
     * indicator's text size and unselected color; positions 0 to 4 call the shared listener
     * directly and the last one goes through a TabItemClickListener.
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

        // 创建一个标签的点击事件监听，会在选中一个标签的时候返回当前指标的点击事件
        final IndicatorClickListener indicatorListener = (v, p) -> {
            indicator.setCurrentTab(p);
            // MIN_VALUE means no valid type; it stays so for a position outside 0 to 5 or a minute
            // tab without an Integer tag, and such a tap is logged and dropped without touching
            // graphType or the outer listener.
            int type = Integer.MIN_VALUE;
            switch (p) {
                case 0:
                    EventTracker.onEvent(getContext(), "V2_T3_15_008");
                    type = -1;
                    // Times tabs only switch the visible graph; their data and tips arrive through
                    // the times setters.
                    showOneGraph();
                    break;
                case 1:
                    EventTracker.onEvent(getContext(), "V2_T3_15_009");
                    type = -2;
                    showFiveGraph();
                    break;
                case 2:
                    EventTracker.onEvent(getContext(), "V2_T3_15_010");
                    // The K-line tabs restore the right switch according to rightSwitchVisible
                    // before the type is applied.
                    rightSwitch.setVisibility(rightSwitchVisible ? VISIBLE : GONE);
                    type = 0;
                    applyGraphType(0);
                    break;
                case 3:
                    EventTracker.onEvent(getContext(), "V2_T3_15_011");
                    rightSwitch.setVisibility(rightSwitchVisible ? VISIBLE : GONE);
                    type = 1;

                    applyGraphType(1);
                    break;
                case 4:
                    EventTracker.onEvent(getContext(), "V2_T3_15_012");
                    rightSwitch.setVisibility(rightSwitchVisible ? VISIBLE : GONE);
                    type = 2;
                    applyGraphType(2);
                    break;
                case 5:
                    // Minute types never show the right switch; the type is the tag written by
                    // showMinutePicker or setCheckedGraphType, for example tag 4 for the 5 minute
                    // item.
                    rightSwitch.setVisibility(GONE);
                    type = v.getTag() instanceof Integer ? (int) v.getTag() : Integer.MIN_VALUE;
                    applyGraphType(type);
                    break;
            }
            if (type == Integer.MIN_VALUE) {
                LoggerFacade.verbose("ignore invalid request type = %s", type);
                return;
            }
            // Set only after applyGraphType, which takes the type as an argument; the right
            // switch, getCurrentData and cacheKLineData then look up the cache with this value.
            graphType = type;
            // 分时，日K等指标的点击事件也会在这里处理
            if (itemClickListener != null) {
                // The tab position is passed unchanged, so the outer listener receives 5 for every
                // minute type and has to read the type from the view's tag or getCurrentGraphType.
                itemClickListener.onIndicatorClick(v, p);
            }
        };

        // 标签实例集合
        final FrameLayout[] indicatorLabel = new FrameLayout[titles.length];
        LinearLayout.LayoutParams layoutParams;
        // 获取未选中时的文字颜色
        final int unSelectedTextColor = indicator.getUnselectedTextColor();

        // 创建标签，同时指定显示的文字与未选中时字体的颜色
        float textSize = indicator.getTabTextSize();
        for (int i = 0; i < titles.length; i++) {

            FrameLayout layout = new FrameLayout(getContext());
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layout.setLayoutParams(layoutParams);

            // 向容器中添加标签的内容部分（为了方便，这里的每一个指标都使用TextView）
            TextView tView = new TextView(getContext());
            final FrameLayout.LayoutParams uLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            uLayoutParams.gravity = Gravity.CENTER;
            tView.setLayoutParams(uLayoutParams);
            tView.setGravity(Gravity.CENTER);
            tView.setText(titles[i]);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tView.setTextColor(unSelectedTextColor);
            tView.setLayoutParams(uLayoutParams);

            layout.addView(tView);

            indicatorLabel[i] = layout;
            // The last tab gets a trailing drawable and a TabItemClickListener built with the
            // titles, its position, tView and the shared listener.
            if (i == titles.length - 1) {
                tView.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.moreops_left_normal, 0);
                // 最后一个分钟的指标使用一个特殊的点击监听
                final TabItemClickListener inListener = new TabItemClickListener(this,
                        titles, i, tView, indicatorListener);
                final FrameLayout indicatorF = indicatorLabel[i];
                indicatorF.setOnClickListener(inListener);
            } else {
                final int tPos = i;
                // tPos copies the loop index for the lambda; tView, not the FrameLayout, is passed
                // as v, so the shared listener reads tags from the text view.
                indicatorLabel[i].setOnClickListener(v -> indicatorListener.onIndicatorClick(tView, tPos));
            }
        }
        return indicatorLabel;
    }

    private void bindListeners() {

        // Opens the indicator settings screen for a result with request code 100; with a
        // non-Activity context the tap only records the event.
        findViewById(R.id.indicator_setting).setOnClickListener(v -> {
            EventTracker.onEvent(getContext(), "V2_T3_15_014");
            Context context = getContext();
            Intent intent = TechniqueIndicatorSettingActivity.createIntent(context, 0);

            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.startActivityForResult(intent, 100);
            }

        });
        //横屏右侧切换双屏，单屏
        oneOrTwoSwitch.setOnClickListener(v -> {
            // isFullScreen serves as the double-screen flag; bindListeners sets both from
            // DisplaySettings.isDoubleScreen.
            boolean doubleScreen = techniqueGraph.getTechniqueGraph().isFullScreen();
            // updateSwitchIcon also saves the new state to DisplaySettings before the graph is
            // switched.
            updateSwitchIcon(!doubleScreen);

            techniqueGraph.getTechniqueGraph().setFullScreen(!doubleScreen);

            final HashMap<String, String> options = new HashMap<>();
            // The options describe the state read before the toggle: a graph that was double
            // screen gives lines "2" and Line "double".
            options.put("lines", doubleScreen ? "2" : "1");
            options.put("Line", doubleScreen ? "double" : "single");
            EventTracker.onEvent(getContext(), "V2_T3_15_015", options);
        });

        // 切换复权
        rightSwitch.setOnClickListener(v -> {
            // The graph is cleared before the lookup, so when nothing is cached it stays empty
            // until rightReceiver's load comes back through cacheKLineData.
            techniqueGraph.getTechniqueGraph().clearData();
            // Toggling saves the new mode to DisplaySettings, so getCandleRight below already
            // returns it.
            int right = toggleCandleRight();
            EventTracker.onEvent(getContext(), "V2_T3_15_016", "type", Integer.toString(right), "right", getRightModeName(right));
            // Example: on type 1 with mode 0 a toggle gives mode 2 and key "12"; for an index
            // security getCandleRight stays 0, so the key does not change.
            List<KLineEntity> data = dataCache.get(buildCacheKey(graphType, getCandleRight()));
            LoggerFacade.info(" when clicking rightSwitch, currentType = %s, candleRight = %s", graphType, getCandleRight());
            if (data == null) {
                if (rightReceiver != null) {
                    rightReceiver.onResult(getCandleRight());
                }
            } else {
                techniqueGraph.setTechniqueData(graphType, data);
            }
        });
        // getTitlesView reads indicator, which initViews assigns before calling bindListeners; tab
        // 0 starts selected.
        indicator.setTabViews(getTitlesView(), 0);
        // All three graphs report the highlighted entity, or null, to updateDetailGrid while the
        // user moves across them.
        oneTimesGraph.getTimesGraph().setGraphMoveListener(this::updateDetailGrid);
        fiveTimesGraph.getTimesGraph().setGraphMoveListener(this::updateDetailGrid);
        techniqueGraph.getTechniqueGraph().setGraphMoveListener(this::updateDetailGrid);

        // Saves the chosen middle sub-picture type and applies it to the graph; bottomModeListener
        // does the same for the bottom area.
        final ResultCallback<Integer> middleModeListener = value -> {
            DisplaySettings.getInstance().setLandscapeMiddleScreen(value);
            techniqueGraph.getTechniqueGraph().setMiddleIndicatorType(value);
        };
        techniqueGraph.getTechniqueGraph().setMiddleModeClickListener(v -> {
            // The dialog is shared, so listener, title and selected index are set again on every
            // opening; the title argument "01" or "02" tells the two areas apart.
            TechniqueChooseDialog dialog = showSubPictureDialog();
            dialog.setSelectListener(middleModeListener);
            dialog.setTitle(getResources().getString(R.string.sub_picture, "01"));
            dialog.setSelectedIndex(techniqueGraph.getTechniqueGraph().getLandscapeMiddleMode());
        });

        final ResultCallback<Integer> bottomModeListener = value -> {
            DisplaySettings.getInstance().setLandscapeBottomScreen(value);
            techniqueGraph.getTechniqueGraph().setBottomIndicatorType(value);
        };
        techniqueGraph.getTechniqueGraph().setBottomModeClickListener(v -> {
            TechniqueChooseDialog dialog = showSubPictureDialog();
            dialog.setSelectListener(bottomModeListener);
            dialog.setTitle(getResources().getString(R.string.sub_picture, "02"));
            dialog.setSelectedIndex(techniqueGraph.getTechniqueGraph().getLandscapeBottomMode());
        });

        // Initial landscape state comes from DisplaySettings: the saved double-screen flag, both
        // sub-picture types and the right mode shown on the switch.
        final DisplaySettings displaySettings = DisplaySettings.getInstance();
        rightSwitch.setText(DisplaySettings.getRightHintResId(getCandleRight()));
        techniqueGraph.getTechniqueGraph().setPortrait(false);
        techniqueGraph.getTechniqueGraph().setFullScreen(displaySettings.isDoubleScreen());
        techniqueGraph.getTechniqueGraph().setMiddleIndicatorType(displaySettings.getLandscapeMiddleScreen());
        techniqueGraph.getTechniqueGraph().setBottomIndicatorType(displaySettings.getLandscapeBottomScreen());
        updateSwitchIcon(displaySettings.isDoubleScreen());

        SecurityInfo.Builder builder = new SecurityInfo.Builder();
        builder.setSecurityCode(securityInfo.securityCode);
        builder.setMarketCode(securityInfo.marketCode);
        builder.setSecurityName(securityInfo.getSecurityName());
        builder.setEnglishName(securityInfo.getEnglishName());
        builder.setSecurityType(securityInfo.getSecurityType());
        SecurityInfo info = builder.build();

        oneTimesGraph.getTimesGraph().setSecurityInfo(info);
        fiveTimesGraph.getTimesGraph().setSecurityInfo(info);
        techniqueGraph.getTechniqueGraph().setSecurityInfo(info);
    }

    private void initViews() {
        // Inflating with this as root attaches the layout here, so the lookups below find its
        // views; bindListeners needs all of them and runs last.
        FrameLayout.inflate(getContext(), R.layout.layout_super_technique_graph, this);
        klineController = findViewById(R.id.kLine_controller);
        oneOrTwoSwitch = findViewById(R.id.oneOrTwo);
        rightSwitch = findViewById(R.id.rightSwitch);
        indicator = findViewById(R.id.graphIndicator);
        techniqueGraph = findViewById(R.id.superCandleGraph);
        oneTimesGraph = findViewById(R.id.superOne);
        fiveTimesGraph = findViewById(R.id.superFive);

        bindListeners();
    }

    /**
     * True only when appendKLineData flagged the current type and right key as empty; a missing
     * flag counts as false.
     */
    private boolean isCurrentDataEmpty() {
        Boolean value = emptyDataFlags.get(buildCacheKey(graphType, getCandleRight()));
        return value != null && value;
    }

    /**
     * The dialog is built once with five indicator names and shown again on each call.
     */
    private TechniqueChooseDialog showSubPictureDialog() {
        if (subPictureDialog == null) {
            String[] technique = {"VOL", "MACD", "BOLL", "KDJ", "RSI"};
            subPictureDialog = new TechniqueChooseDialog(getContext(), technique);
        }
        subPictureDialog.show();
        return subPictureDialog;
    }

    /**
     * 切换前后复权
     */
    private int toggleCandleRight() {
        //切换复权
        int candleRight = getCandleRight();
        // Cycles the mode 0 to 2, 2 to 1 and 1 to 0; any other stored value also goes to 1, and
        // the switch label and DisplaySettings follow the new value.
        switch (candleRight) {
            case 0:
                candleRight = 2;
                break;
            case 1:
                candleRight = 0;
                break;
            default:
                candleRight = 1;
                break;
        }
        rightSwitch.setText(DisplaySettings.getRightHintResId(candleRight));
        DisplaySettings.getInstance().setRight(candleRight);
        return candleRight;
    }

    public void setRightSwitchVisible(boolean rightSwitchVisible) {
        this.rightSwitchVisible = rightSwitchVisible;
        // Applied immediately, whatever tab is selected.
        rightSwitch.setVisibility(rightSwitchVisible ? VISIBLE : GONE);
    }

    /**
     * 初始化分时图、五日图的交互设置以及明细栏适配器
     */
    public void resetGraphs() {

        // Both times graphs accept long presses; the five-day one also gets average splitting, no
        // gradient and an axis indicator.
        oneTimesGraph.getTimesGraph().setLongPressable(true);
        fiveTimesGraph.getTimesGraph().setLongPressable(true);
        fiveTimesGraph.getTimesGraph().setAverageSplit(true);
        fiveTimesGraph.getTimesGraph().setGradientEnabled(false);
        fiveTimesGraph.getTimesGraph().setAxisIndicatorEnabled(true);

        timesAdapter = new DetailGridAdapter(1);
        kLineAdapter = new DetailGridAdapter(1);
    }

    public void stopTechniqueGraph() {
        // Any running fling is stopped before the reset.
        techniqueGraph.getTechniqueGraph().abortFling();
        // Drops the computed indicator values, so they follow periods changed meanwhile.
        techniqueGraph.getTechniqueGraph().reset();
    }

    //显示K线图
    public void showKLineGraph() {

        // The controller and K-line graph are shown and both times graphs hidden; the dot appears
        // when the graph has no data and is removed otherwise.
        klineController.setVisibility(View.VISIBLE);
        techniqueGraph.setVisibility(View.VISIBLE);

        fiveTimesGraph.setVisibility(View.GONE);
        oneTimesGraph.setVisibility(View.GONE);
        if (techniqueGraph.getTechniqueGraph().isDataEmpty()) {
            techniqueGraph.showDot();
        } else {
            techniqueGraph.removeDot();
        }

    }

    //显示五日图
    public void showFiveGraph() {
        fiveTimesGraph.setVisibility(View.VISIBLE);
        oneTimesGraph.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the controller's layout space while a times graph is
        // shown.
        klineController.setVisibility(View.INVISIBLE);
        techniqueGraph.setVisibility(View.GONE);
        // Unlike showKLineGraph, an existing dot is not removed here; setFiveGraphDataList removes
        // it when data arrives.
        if (fiveTimesGraph.getTimesGraph().isDataEmpty()) {
            fiveTimesGraph.showDot();
        }
    }

    public int getCandleRight() {
        int candleRight = 0;
        // Index securities always use mode 0, whatever is stored, so their cache keys never vary
        // by right.
        if (!DetailHelper.isIndexCode(securityInfo.getSecurityType())) {
            candleRight = DisplaySettings.getInstance().getRight();
        }
        return candleRight;
    }

    public List<KLineEntity> getCurrentData() {
        // Returns the cached list itself, or null when the current key was never cached or has
        // been evicted.
        return dataCache.get(buildCacheKey(graphType, getCandleRight()));
    }

    public int getCurrentGraphType() {
        return graphType;
    }

    /**
     * Returns the date of the first cached entry, where appendKLineData inserts further pages, or
     * null when nothing is cached for the current key.
     */
    public String getStartDate() {
        LoggerFacade.info("currentType = " + graphType + ",candleRight=" + getCandleRight());
        List<KLineEntity> list = dataCache.get(buildCacheKey(graphType, getCandleRight()));
        if (list != null && !list.isEmpty()) {
            return list.get(0).date;
        }
        return null;
    }

    //显示分时图
    public void showOneGraph() {
        oneTimesGraph.setVisibility(View.VISIBLE);
        fiveTimesGraph.setVisibility(View.GONE);
        klineController.setVisibility(View.INVISIBLE);
        techniqueGraph.setVisibility(View.GONE);

        if (oneTimesGraph.getTimesGraph().isDataEmpty()) {
            oneTimesGraph.showDot();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown once the view leaves the window; the field still holds the cancelled
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setCheckedGraphType(int type) {
        // graphType is written before either branch, so it holds the requested type even when the
        // simulated tap below is dropped by the tab listener.
        graphType = type;
        if (DetailHelper.isExtendedType(type)) {
            rightSwitch.setVisibility(View.GONE);
            String[] items = getMinuteItems();
            // Minute types live on the last tab, whose label becomes items[type - 3]; the type
            // therefore has to be 3 to 7, for example 6 gives the 30 minute label.
            int p = indicator.getTabCount() - 1;
            TextView tabView = indicator.getTabTextView(p);
            tabView.setTag(type);
            tabView.setText(items[type - 3]);
            indicator.setCurrentTab(p);
            // Applied directly instead of through the tab listener, then the outer listener is
            // told as a tap would tell it.
            applyGraphType(type);
            if (itemClickListener != null) {
                itemClickListener.onIndicatorClick(tabView, p);
            }
        } else {
            // Selects the tab as a tap does: the type is applied and the listener told.
            ((View) indicator.getTabTextView(DetailHelper.mapStatusCode(type)).getParent()).performClick();
        }
    }

    public void setDoubleClickListener(OnClickListener listener) {
        // The same listener is set on all three graphs.
        oneTimesGraph.getTimesGraph().setDoubleClickListener(listener);
        fiveTimesGraph.getTimesGraph().setDoubleClickListener(listener);
        techniqueGraph.getTechniqueGraph().setDoubleClickListener(listener);
    }

    public void setFiveGraphDataList(List<TimesEntity> dataList) {
        // Arriving data ends the loading state, so the dot is removed before the list is set.
        fiveTimesGraph.removeDot();
        fiveTimesGraph.setGraphDataList(dataList);
    }

    public void setGraphDetailView(GridView graphDetailView) {
        // A null argument is ignored, so once set the grid stays attached.
        if (graphDetailView != null) {
            this.graphDetailView = graphDetailView;
        }
    }

    public void setGraphScale(float scale) {
        oneTimesGraph.setHighlightScale(scale);
    }

    public void setGrayData(boolean should) {
        oneTimesGraph.getTimesGraph().setGrayData(should);
        fiveTimesGraph.getTimesGraph().setGrayData(should);
    }

    public void setMinMaxListener(androidx.core.util.Consumer<Integer> listener) {
        techniqueGraph.getTechniqueGraph().setMinMaxListener(listener);
    }

    public void setOnItemClickListener(IndicatorClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOneGraphDataList(List<TimesEntity> dataList) {
        oneTimesGraph.removeDot();
        oneTimesGraph.setGraphDataList(dataList);
    }

    public void setOverLoadingListener(CallbackSource source) {
        // When the graph asks for older data, a key already flagged empty gets its callback at
        // once; otherwise the loading dot is shown and the callback is handed to source.
        techniqueGraph.getTechniqueGraph().setOverLoadingListener(callback -> {
            if (isCurrentDataEmpty()) {
                callback.onEvent();
            } else {
                techniqueGraph.showDot();
                source.setListener(callback);
            }
        });
    }

    public void setRightReceiver(ResultCallback<Integer> receiver) {
        this.rightReceiver = receiver;
    }

    private void applyGraphType(int type) {
        // Makes the MIN_VALUE sentinel from the tab listener a no-op.
        if (type == Integer.MIN_VALUE) {
            return;
        }
        // Maximizing is offered only for type 0.
        techniqueGraph.getTechniqueGraph().setMaximizeEnabled(type == 0);
        // A key that was never cached or was evicted yields null, which is handed to
        // setTechniqueData as is.
        List<KLineEntity> data = dataCache.get(buildCacheKey(type, getCandleRight()));
        techniqueGraph.setTechniqueData(type, data);
        showKLineGraph();
    }

    /**
     * Concatenates type and right: type 1 with mode 2 gives "12", while type 5 always ends in 0,
     * giving "50" for every mode.
     */
    private String buildCacheKey(int type, int candleRight) {
        // 类型为 5 时不区分复权
        return String.valueOf(type) + (type == 5 ? 0 : candleRight);
    }

    private void updateSwitchIcon(boolean doubleScreen) {
        // The state is saved before the icon changes, so DisplaySettings and the icon stay in
        // step.
        DisplaySettings.getInstance().setDoubleScreen(doubleScreen);
        if (doubleScreen) {
            oneOrTwoSwitch.setBackgroundResource(R.drawable.switch_two);
        } else {
            oneOrTwoSwitch.setBackgroundResource(R.drawable.switch_one);
        }
    }

    public void refreshTechniqueGraph() {
        techniqueGraph.removeDot();
    }

    private void updateDetailGrid(Object entity) {
        // Without a grid the move events are dropped.
        if (graphDetailView == null) {
            return;
        }
        // A null entity hides the grid; any other object shows it, even one of neither entity
        // type.
        if (entity != null) {
            graphDetailView.setVisibility(VISIBLE);
        } else {
            graphDetailView.setVisibility(GONE);
        }
        if (entity instanceof TimesEntity) {
            TimesEntity timesEntity = (TimesEntity) entity;
            // The column count equals the item count, so all items fill one row.
            List<DetailGridAdapter.DetailItem> detailItemList = DetailHelper.buildTimesItems(timesEntity, false, securityInfo);
            bindGridAdapter(graphDetailView, timesAdapter, detailItemList.size());
            timesAdapter.setItems(detailItemList);
        } else if (entity instanceof KLineEntity) {
            KLineEntity kLineEntity = (KLineEntity) entity;
            List<DetailGridAdapter.DetailItem> detailItemList = DetailHelper.buildKLineItems(kLineEntity, false, securityInfo);
            // For type 0 and a security type that MarketUtils.isCode010106 accepts, closing
            // information items follow the K-line items.
            if (graphType == 0 && MarketUtils.isCode010106(securityInfo.getSecurityType())) {
                detailItemList.addAll(DetailHelper.buildClosedInfoItems(kLineEntity, false, securityInfo));
            }
            bindGridAdapter(graphDetailView, kLineAdapter, detailItemList.size());
            kLineAdapter.setItems(detailItemList);
        }
    }

    public void cacheKLineData(int type, int candleRight, List<KLineEntity> dataList) {
        // The list is stored even when it does not match what is shown, so a response for a type
        // or mode the user has left is ready when they return.
        String cacheKey = buildCacheKey(type, candleRight);
        dataCache.put(cacheKey, dataList);
        techniqueGraph.removeDot();
        // Example: data for type 0 and mode 0 arriving after the user switched to type 1 is cached
        // under "00" and not drawn.
        if (type != graphType || candleRight != getCandleRight()) {
            LoggerFacade.info("save delay data in cache without update technique graph");
            return;
        }
        techniqueGraph.setTechniqueData(type, dataList);
    }

    public void updateTimeLabel(int type, String message) {
        // -2 goes to the five-day graph, -1 to the one-day graph, and every other type to the
        // K-line graph's top tip.
        switch (type) {
            case -2:
                fiveTimesGraph.setTip(message, maxLabelCount);
                break;
            case -1:
                oneTimesGraph.setTip(message, maxLabelCount);
                break;
            default:
                techniqueGraph.setTopTip(message, maxLabelCount);
                break;
        }
    }

    private String getErrorText(int errorCode) {
        String errorText;
        // A local unknown error shows the internet error string; all other codes go through
        // ErrorMessageHelper.
        if (errorCode == ActionErrors.CODE_LOCAL_UNKNOWN) {
            errorText = BaseApplication.getStringRes(R.string.internet_error);
        } else {
            errorText = ErrorMessageHelper.getErrorMessage(errorCode);
        }
        return errorText;
    }

    /**
     * 初始化分时图与五日图的横轴
     *
     * @param titles     横轴的标题
     * @param tickCounts 单日的点数
     */
    public void initTimeAxis(String[] titles, int tickCounts) {

        // 设置分时图横轴标题
        oneTimesGraph.setHorizontalTitles(titles);

        // 分时图最大点数为单日点数 +1
        oneTimesGraph.setMaxPointNumber(tickCounts + 1);

        // 五日图最大点数为单日点数的五倍
        fiveTimesGraph.setMaxPointNumber(tickCounts * 5);
    }

    public void appendKLineData(int type, int candleRight, List<KLineEntity> dataList) {
        // With nothing cached the page becomes the cached list; otherwise it is inserted at the
        // head of the existing list, which is changed in place, so lists given to cacheKLineData
        // must support addAll at index 0.
        String cacheKey = buildCacheKey(type, candleRight);
        List<KLineEntity> data = dataCache.get(cacheKey);
        if (data == null || data.isEmpty()) {
            dataCache.put(cacheKey, dataList);
        } else {
            // 在缓存起来的集合的头部插入一个集合，此时有了新的日期集合
            data.addAll(0, dataList);
            // The page size reaches setCandleWidth only when the page was prepended to existing
            // data.
            techniqueGraph.setCandleWidth(dataList.size());
        }
        if (dataList.isEmpty()) {
            // An empty page flags the key, so setOverLoadingListener answers later load requests
            // for it without showing the dot.
            emptyDataFlags.put(buildCacheKey(type, candleRight), true);
        }
        techniqueGraph.removeDot();
    }

    /**
     * 历史请求是否在加载中
     */
    public boolean isLoadingMore(int type) {
        // -1 queries the one-day graph; every other type, K-line types included, queries the
        // five-day graph.
        if (type == -1) {
            return oneTimesGraph.isLoading();
        }
        return fiveTimesGraph.isLoading();
    }

    public void setLabelText(int type, String message) {
        switch (type) {
            case -2:
                // The five-day label is replaced only while a tip is shown and the message is
                // non-empty, otherwise its text is removed; types other than -1 and -2 are
                // ignored.
                if (fiveTimesGraph.isTipShown() && !TextUtils.isEmpty(message)) {
                    fiveTimesGraph.setTip(message, maxLabelCount);
                } else {
                    fiveTimesGraph.removeText();
                }
                break;
            case -1:
                if (TextUtils.isEmpty(message)) {
                    oneTimesGraph.removeText();
                } else {
                    oneTimesGraph.setTip(message, maxLabelCount);
                }
                break;
        }
    }

    public void refreshGraph(int requestType, int errorCode) {
        // The error text is built even for types that match no case, which then change nothing.
        String errorText = getErrorText(errorCode);
        switch (requestType) {
            case -1:
                oneTimesGraph.removeDot();
                // A times graph shows the error only when it has no data; with data the text is
                // removed so the existing graph stays readable.
                if (oneTimesGraph.getTimesGraph().isDataEmpty()) {
                    oneTimesGraph.setTip(errorText, maxLabelCount);
                } else {
                    oneTimesGraph.removeText();
                }
                break;
            case -2:
                fiveTimesGraph.removeDot();
                if (fiveTimesGraph.getTimesGraph().isDataEmpty()) {
                    fiveTimesGraph.setTip(errorText, maxLabelCount);
                } else {
                    fiveTimesGraph.removeText();
                }
                break;
            // K-line types 0 to 7 always show the error at the bottom, with or without data.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                techniqueGraph.removeDot();
                techniqueGraph.setBottomTip(errorText, maxLabelCount);
                break;
        }
    }

    public void setTimesGraphMode(boolean horizontal) {
        if (horizontal) {
            // Horizontal mode marks the last point; otherwise the circle is removed.
            oneTimesGraph.showLastPoint();
        } else {
            oneTimesGraph.removeCircle();
        }
    }

    public void onTabClicked(String[] titles, int position, TextView v,
                             IndicatorClickListener indicatorListener, View view) {
        String label = titles[position];
        CharSequence tag = v.getText();
        // A label that differs from its title means a minute was picked earlier; if a minute type
        // is not current, the tap reselects it through the stored tag, and otherwise, including a
        // first tap while the label is still the title, the picker opens.
        if (!label.equals(tag) && !DetailHelper.isExtendedType(graphType)) {
            indicatorListener.onIndicatorClick(v, position);
        } else {
            showMinutePicker(v, indicatorListener, position);
        }
    }

    private void showMinutePicker(TextView v, IndicatorClickListener indicatorListener, int p) {
        String[] items = getMinuteItems();
        // -1 when the tab has no Integer tag yet; otherwise tag - 3, for example tag 5 gives index
        // 2, the 15 minute item.
        int index = -1;
        if (v.getTag() instanceof Integer) {
            index = (int) v.getTag() - 3;
        }
        MinuteChooseDialog dialog = new MinuteChooseDialog(getContext(),
                items, index, (d, i) -> {
            // The pick rewrites the label and the tag (index + 3) before notifying the shared
            // listener, which reads that tag for position 5.
            String item = items[i];
            EventTracker.onEvent(getContext(), "V2_T3_15_013", "type", Integer.toString(i), "Minutes", getMinuteCode(i));
            v.setText(item);
            v.setTag(i + 3);
            indicatorListener.onIndicatorClick(v, p);
        });
        dialog.showAt(v, -50, 20);

    }

    private void bindGridAdapter(GridView view, DetailGridAdapter adapter, int columnCount) {
        // Adapter and column count change only when they differ, so repeated move events only
        // replace the items.
        if (view.getAdapter() != adapter) {
            view.setAdapter(adapter);
        }
        if (view.getNumColumns() != columnCount) {
            view.setNumColumns(columnCount);
        }
    }

    public void startCountDown(long timeStamp, SuperGraphLayout.CountDownFinishListener listener) {
        // The running countdown is cancelled and its label removed before a new label is inflated,
        // so labels do not pile up across calls.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            removeView(((OverlayCountdownTimer) countDownTimer).timerLabel);
        }
        // Inflating with this as root adds the timer layout here and returns this, so the lookup
        // below searches the whole view.
        View view = FrameLayout.inflate(getContext(), R.layout.layout_count_down_timer, TechniqueGraphView.this);
        final TextView tvTimer = view.findViewById(R.id.timer);
        TickCountDownTimer timer = new OverlayCountdownTimer(TechniqueGraphView.this, timeStamp, 1000, tvTimer, listener);
        timer.start();
        this.countDownTimer = timer;
    }

    private String getMinuteCode(int index) {
        // Index 0 and any unmatched index give "01".
        switch (index) {
            case 4:
                return "60";
            case 3:
                return "30";
            case 2:
                return "15";
            case 1:
                return "05";
            default:
                return "01";
        }
    }

    private String getRightModeName(int rightMode) {
        // Names follow toggleCandleRight's values: 0 gives "Without", 2 "After", and 1 or any
        // other value "Before".
        switch (rightMode) {
            case 2:
                return "After";
            case 0:
                return "Without";
            default:
                return "Before";
        }
    }

}
