/*
 * Shows big-order capital flow over 3, 5, 10 and 20 days as a four-bar graph. For the chosen
 * period it also shows a rank indicator and the stocks with the highest and lowest values. setData
 * fills the bars, stores the response and selects the 3-day period; tapping a bar later reads the
 * stored response again and redraws the rank section for that bar's period. The highest and lowest
 * stock identifiers are kept in fields so the name click listeners can open those stocks.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.TextViewUtils;
import cn.belnorex.utils.DateUtils;

import com.zenbedex.R;
import com.zenbedex.http.helper.ValueOverride;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.ui.Navigator;
import com.zenbedex.ui.market.action.TrendHelper;
import com.zenbedex.widget.market.BarGraph;
import com.zenbedex.widget.market.RankIndicator;

import java.util.Arrays;
import java.util.List;

public class MultiBigOrderFlowLayout extends LinearLayout {
    private BarGraph barGraph;
    private RankIndicator rankIndicator;

    private TextView highestStockNameView;
    private TextView lowestStockNameView;
    private TextView highestStockValueView;
    private TextView lowestStockValueView;

    /**
     * Identifiers of the stocks last shown as highest and lowest. The name click listeners read
     * them at tap time, so they open whatever showStockInfo wrote last, and they stay null until
     * it first runs.
     */
    private String highestStockName;
    private String highestMarketCode;
    private String highestRealStockCode;
    private String highestStockType;
    private String lowestStockName;
    private String lowestMarketCode;
    private String lowestRealStockCode;
    private String lowestStockType;

    /**
     * Response from the latest non-null setData call, which the bar click listener reads to pick
     * the tapped period's details.
     */
    private MoneyInfoResp.MultiDayMoney multiDayMoney;

    public MultiBigOrderFlowLayout(Context context) {
        super(context);
        initView(context);
    }

    public MultiBigOrderFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiBigOrderFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view, looks up the children and wires the listeners; the
     * header shows "--" for the time and HKD for the unit until setData replaces them.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_multi_big_order_flow, this);

        barGraph = findViewById(R.id.multi_bar_graph);
        rankIndicator = findViewById(R.id.rank_indicator);
        highestStockNameView = findViewById(R.id.highest_stock_name);
        lowestStockNameView = findViewById(R.id.lowest_stock_name);
        highestStockValueView = findViewById(R.id.highest_stock_value);
        lowestStockValueView = findViewById(R.id.lowest_stock_value);
        bindClickListeners();
        initHeaderTexts();

        TextViewUtils.setBold(findViewById(R.id.multi_capital));
    }

    private void bindClickListeners() {
        highestStockNameView.setOnClickListener(view ->
                Navigator.openStock(getContext(), highestMarketCode,
                        highestRealStockCode, highestStockName, highestStockType));
        lowestStockNameView.setOnClickListener(view ->
                Navigator.openStock(getContext(), lowestMarketCode,
                        lowestRealStockCode, lowestStockName, lowestStockType));
        findViewById(R.id.multi_capital_hint_icon).setOnClickListener(v ->
                TrendHelper.showExplainDialog(1, getContext()));

        // Bar indexes follow the order of the list passed to the graph in setData: 1 is 5 days, 2
        // is 10 days, 3 is 20 days, and 0 or any other index falls back to 3 days. The period
        // number is passed on so an empty rank view can name the period.
        barGraph.setOnBarClickListener(index -> {
            int period;
            MoneyInfoResp.MultiDayMoney.DayDetail dayDetail;
            switch (index) {
                case 1:
                    period = 5;
                    dayDetail = multiDayMoney.getFiveDayMoney();
                    break;
                case 2:
                    period = 10;
                    dayDetail = multiDayMoney.getTenDayMoney();
                    break;
                case 3:
                    period = 20;
                    dayDetail = multiDayMoney.getTwentyDayMoney();
                    break;
                default:
                    period = 3;
                    dayDetail = multiDayMoney.getThreeDayMoney();
                    break;
            }
            showRankInfo(dayDetail, period);
        });
    }

    private void hideRankInfo() {
        findViewById(R.id.high_low_info_layout).setVisibility(GONE);
        rankIndicator.setVisibility(GONE);
    }

    /**
     * Placeholder header shown before data arrives: the update-time template is filled with "--"
     * and the unit template with HKD.
     */
    private void initHeaderTexts() {
        String updateTime = String.format(getContext().getString(R.string.update_time), "--");
        String capitalUnit = String.format(getContext().getString(R.string.capital_unit), "HKD");
        TextView updateTimeText = findTextView(R.id.multi_capital_update_time);
        updateTimeText.setText(updateTime);
        TextView unitText = findTextView(R.id.multi_capital_unit);
        unitText.setText(capitalUnit);
    }

    /**
     * A null day detail contributes a 0 bar, so the list always has four entries in 3, 5, 10, 20
     * day order; for example, a response with only a 5-day value of 2.5 gives bars 0, 2.5, 0, 0.
     */
    public void setData(MoneyInfoResp.MultiDayMoney multiDayMoney) {
        if (multiDayMoney != null) {
            final float zeroFloat = 0;
            float threeDayValue = multiDayMoney.getThreeDayMoney() == null ? zeroFloat : (float) multiDayMoney.getThreeDayMoney().getCovertOrderValue();
            float fiveDayValue = multiDayMoney.getFiveDayMoney() == null ? zeroFloat : (float) multiDayMoney.getFiveDayMoney().getCovertOrderValue();
            float tenDayValue = multiDayMoney.getTenDayMoney() == null ? zeroFloat : (float) multiDayMoney.getTenDayMoney().getCovertOrderValue();
            float twentyDayValue = multiDayMoney.getTwentyDayMoney() == null ?
                    zeroFloat :
                    (float) multiDayMoney.getTwentyDayMoney().getCovertOrderValue();
            final List<Float> list = Arrays.asList(threeDayValue, fiveDayValue, tenDayValue, twentyDayValue);
            barGraph.setMultiCapitalData(list);
            // Stored before the rank section is drawn so that later bar taps use this same
            // response.
            this.multiDayMoney = multiDayMoney;
            // The time is rewritten only when present; otherwise the previous text, initially
            // "--", stays. A value in yyyyMMddHHmmss form is shown as MM-dd HH:mm.
            if (!TextUtils.isEmpty(multiDayMoney.getUpdateTime())) {
                TextView updateTimeText = findViewById(R.id.multi_capital_update_time);
                String formatDate = DateUtils.reformatDate(
                        multiDayMoney.getUpdateTime(), "yyyyMMddHHmmss", "MM-dd HH:mm", "");
                updateTimeText.setText(String.format(getContext().getString(R.string.update_time), formatDate));
            }

            TextView capitalUnitText = findViewById(R.id.multi_capital_unit);
            capitalUnitText.setText(String.format(getContext().getString(R.string.capital_unit),
                    "HKD"));

            MoneyInfoResp.MultiDayMoney.DayDetail dayDetail = multiDayMoney.getThreeDayMoney();

            // Rank details open on the 3-day period only if all four periods have rank info. If
            // any period lacks it, the bars just set are cleared and the rank section is hidden,
            // so the bars and rank section appear together.
            if (hasAllRankInfo(multiDayMoney)) {
                showRankInfo(dayDetail, 3);
            } else {
                barGraph.clearMultiCapitalData();
                hideRankInfo();
            }
        } else {
            // With no data the rank section is hidden, but the bar graph and the stored response
            // keep what an earlier call set.
            hideRankInfo();
        }
    }

    private <T extends TextView> T findTextView(int resId) {
        return findViewById(resId);
    }

    /**
     * True only when the response and each of its four day details exist and each detail carries a
     * rank info object.
     */
    private boolean hasAllRankInfo(MoneyInfoResp.MultiDayMoney multiDayMoney) {
        return multiDayMoney != null &&
                hasRankInfo(multiDayMoney.getThreeDayMoney()) &&
                hasRankInfo(multiDayMoney.getFiveDayMoney()) &&
                hasRankInfo(multiDayMoney.getTenDayMoney()) &&
                hasRankInfo(multiDayMoney.getTwentyDayMoney());
    }

    private boolean hasRankInfo(MoneyInfoResp.MultiDayMoney.DayDetail dayDetail) {
        return dayDetail != null && dayDetail.getRankInfo() != null;
    }

    /**
     * Does nothing when the detail or its rank info is missing, leaving the rank section as it
     * was. With a positive total the indicator shows the rank out of the total along with the
     * period's value; a total of zero or less shows the empty view for the period instead.
     */
    private void showRankInfo(MoneyInfoResp.MultiDayMoney.DayDetail dayDetail, int period) {
        if (dayDetail != null) {
            MoneyInfoResp.MultiDayMoney.RankInfo rankInfo = dayDetail.getRankInfo();
            if (rankInfo != null) {
                findViewById(R.id.high_low_info_layout).setVisibility(VISIBLE);
                rankIndicator.setVisibility(VISIBLE);
                if (rankInfo.getTotal() > 0) {
                    rankIndicator.setRank(rankInfo.getRank(), rankInfo.getTotal(), dayDetail.getCovertOrderValue());
                } else {
                    rankIndicator.setEmptyView(period);
                }
                showStockInfo(rankInfo);
            }
        }
    }

    /**
     * Display names come from ValueOverride applied to the local and English names. A missing high
     * or low stock shows a value of 0 in the neutral trend color, while its name and click target
     * keep what an earlier call stored. Each value's color follows its sign: Double.compare
     * against 0 gives -1, 0 or 1, so -3.2 gives -1.
     */
    private void showStockInfo(MoneyInfoResp.MultiDayMoney.RankInfo rankInfo) {
        MoneyInfoResp.MultiDayMoney.StockInfo highStock = rankInfo.getHighStock();
        MoneyInfoResp.MultiDayMoney.StockInfo lowStock = rankInfo.getLowStock();
        double zeroDouble = 0;
        double highDouble = zeroDouble;
        double lowDouble = zeroDouble;
        if (highStock != null) {
            highestStockName = ValueOverride.valueOrOverride(highStock.getStockName(),
                    highStock.getStockNameEnglish());
            highestMarketCode = highStock.getMarketCode();
            highestRealStockCode = highStock.getRealStockCode();
            highestStockType = highStock.getStockType();
            highDouble = highStock.getConvertOrderValue();
        }
        if (lowStock != null) {
            lowestStockName = ValueOverride.valueOrOverride(lowStock.getStockName(),
                    lowStock.getStockNameEnglish());
            lowestMarketCode = lowStock.getMarketCode();
            lowestRealStockCode = lowStock.getRealStockCode();
            lowestStockType = lowStock.getStockType();
            lowDouble = lowStock.getConvertOrderValue();
        }
        highestStockNameView.setText(highestStockName);
        lowestStockNameView.setText(lowestStockName);
        highestStockValueView.setText(String.format(" %s",
                NumberFormatter.formatDoubleWithDecimals(highDouble, 1, true)));
        highestStockValueView.setTextColor(TrendHelper.getTrendColor(getContext(),
                Double.compare(highDouble, zeroDouble)));
        lowestStockValueView.setText(String.format(" %s",
                NumberFormatter.formatDoubleWithDecimals(lowDouble, 1, true)));
        lowestStockValueView.setTextColor(TrendHelper.getTrendColor(getContext(),
                Double.compare(lowDouble, zeroDouble)));
    }
}
