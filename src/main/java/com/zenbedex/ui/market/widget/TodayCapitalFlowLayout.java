/*
 * Shows today's capital flow: a ring split into six inflow and outflow segments with the net
 * amount in its centre, a bar graph, and a table of totals and percentages. Colors are fixed once
 * at construction from the app's up/down color setting and reused for the ring, the icons and the
 * net text. setData redraws the ring for any non-null data but shows the bar graph and detail
 * table only when a trade time is present. The update time and unit headers start as "--" and HKD.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import cn.belnorex.utils.support.TextViewUtils;
import cn.belnorex.utils.DateUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.middleware.util.NumberFormatter;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.action.TrendHelper;
import com.zenbedex.widget.market.BarGraph;
import com.zenbedex.widget.market.RainbowRing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TodayCapitalFlowLayout extends LinearLayout {

    RainbowRing rainbowRing;
    private BarGraph barGraph;
    /**
     * Read once in initView from AppConfigManager.isGreenUpRedDown; every color choice below
     * branches on it.
     */
    private boolean isRedUp;
    /**
     * Net-result colors: first is the master red, second is light green.
     */
    private Pair<Integer, Integer> netColors;
    /**
     * Six ring colors in the same order as the ratio list built in updateRainbowRing: big, middle
     * and small outflow, then small, middle and big inflow.
     */
    private int[] segmentColors;
    /**
     * Formats a ratio as a whole percentage, so 0.256 becomes "26%".
     */
    private DecimalFormat percentFormat = new DecimalFormat("0%");

    public TodayCapitalFlowLayout(Context context) {
        super(context);
        initView(context);
    }

    public TodayCapitalFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TodayCapitalFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_today_capital_flow, this);
        rainbowRing = findViewById(R.id.rainbow_ring);
        barGraph = findViewById(R.id.today_bar_graph);
        // Must be set before initColors runs, because that method reads it.
        isRedUp = AppConfigManager.getInstance().isGreenUpRedDown();
        getViewTreeObserver().addOnGlobalLayoutListener(new ResizeOnLayoutListener(this));
        initColors(context);
        setUpdateHeaders();
        setHintDialog(context);
        TextViewUtils.setBold(findTextView(R.id.today_capital));
    }

    private void setUpdateHeaders() {
        String updateTime =
                String.format(getContext().getString(R.string.update_time), "--");
        String capitalUnit = String.format(getContext().getString(R.string.capital_unit),
                "HKD");
        TextView updateTimeText = findTextView(R.id.today_capital_update_time);
        updateTimeText.setText(updateTime);
        TextView unitText = findTextView(R.id.today_capital_unit);
        unitText.setText(capitalUnit);
    }

    private void setHintDialog(Context context) {
        findViewById(R.id.today_capital_hint_icon).setOnClickListener(v ->
                TrendHelper.showExplainDialog(0, context));
    }

    /**
     * Only setData calls this, and only after checking for a trade time, so the time is
     * reformatted from yyyy-MM-dd HH:mm:ss to MM-dd HH:mm:ss. The unit uses the flow's own
     * currency in place of the HKD placeholder. Inflow totals always take the positive trend color
     * and outflow totals the negative one, whatever their values.
     */
    private void setMoneyFlowDetail(MoneyInfoResp.MoneyFlow moneyFlow) {
        String formatDate = "--";
        if (!TextUtils.isEmpty(moneyFlow.getTradeTime())) {
            formatDate = DateUtils.reformatDate(
                    moneyFlow.getTradeTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm:ss", "");
        }
        TextView updateTimeText = findTextView(R.id.today_capital_update_time);
        updateTimeText.setText(String.format(getContext().getString(R.string.update_time), formatDate));
        TextView capitalUnitText = findTextView(R.id.today_capital_unit);
        capitalUnitText.setText(String.format(getContext().getString(R.string.capital_unit), moneyFlow.getCurrency()));

        TextView inFlowNumber = findViewById(R.id.inflow_number);
        TextView outflowNumber = findViewById(R.id.outflow_number);
        inFlowNumber.setText(NumberFormatter.formatDoubleWithDecimals(moneyFlow.getTotalInflow(), 1, true));
        inFlowNumber.setTextColor(TrendHelper.getTrendColor(getContext(), 1));
        outflowNumber.setText(NumberFormatter.formatDoubleWithDecimals(moneyFlow.getTotalOutflow(), 1, true));
        outflowNumber.setTextColor(TrendHelper.getTrendColor(getContext(), -1));
        findTextView(R.id.inflow_percent).setText(percentFormat.format(moneyFlow.getTotalInflowRatio()));
        findTextView(R.id.outflow_percent).setText(percentFormat.format(moneyFlow.getTotalOutflowRatio()));
        findTextView(R.id.inflow_big_percent).setText(percentFormat.format(moneyFlow.getBigInflowRatio()));
        findTextView(R.id.inflow_middle_percent).setText(percentFormat.format(moneyFlow.getMiddleInflowRatio()));
        findTextView(R.id.inflow_small_percent).setText(percentFormat.format(moneyFlow.getSmallInflowRatio()));
        findTextView(R.id.outflow_big_percent).setText(percentFormat.format(moneyFlow.getBigOutflowRatio()));
        findTextView(R.id.outflow_middle_percent).setText(percentFormat.format(moneyFlow.getMiddleOutflowRatio()));
        findTextView(R.id.outflow_small_percent).setText(percentFormat.format(moneyFlow.getSmallOutflowRatio()));
    }

    /**
     * A flow without a trade time still updates the ring but hides the bar graph and details; null
     * data hides them too and leaves the ring unchanged.
     */
    public void setData(MoneyInfoResp.MoneyFlow money) {
        if (null != money) {
            updateRainbowRing(money);
        }
        if (null != money && !TextUtils.isEmpty(money.getTradeTime())) {
            barGraph.setVisibility(VISIBLE);
            findViewById(R.id.today_capital_detail_container).setVisibility(VISIBLE);
            barGraph.setTodayCapitalData(money);
            setMoneyFlowDetail(money);
        } else {
            barGraph.setVisibility(GONE);
            findViewById(R.id.today_capital_detail_container).setVisibility(GONE);
        }
    }

    /**
     * Each order-size pair holds a red color first and a green color second. When isRedUp is true,
     * outflow segments and icons use the red colors and inflow ones use the green; when it is
     * false the roles swap, keeping the ring and the icons consistent.
     */
    private void initColors(Context context) {
        netColors = new Pair<>(ContextCompat.getColor(context, R.color.st_bg_common_master_red),
                ContextCompat.getColor(context, R.color.light_green));
        Pair<Integer, Integer> bigOrder =
                new Pair<>(ContextCompat.getColor(context, R.color.big_order_red),
                        ContextCompat.getColor(context, R.color.big_order_green));
        Pair<Integer, Integer> middleOrder =
                new Pair<>(ContextCompat.getColor(context, R.color.middle_order_red),
                        ContextCompat.getColor(context, R.color.middle_order_green));
        Pair<Integer, Integer> smallOrder =
                new Pair<>(ContextCompat.getColor(context, R.color.small_order_red),
                        ContextCompat.getColor(context, R.color.small_order_green));
        segmentColors = isRedUp ?
                new int[]{bigOrder.first, middleOrder.first, smallOrder.first,
                        smallOrder.second, middleOrder.second, bigOrder.second} :
                new int[]{bigOrder.second, middleOrder.second, smallOrder.second,
                        smallOrder.first, middleOrder.first, bigOrder.first};
        findViewById(R.id.inflow_big_icon).setBackgroundColor(isRedUp ?
                bigOrder.second : bigOrder.first);
        findViewById(R.id.inflow_middle_icon).setBackgroundColor(isRedUp ?
                middleOrder.second : middleOrder.first);
        findViewById(R.id.inflow_small_icon).setBackgroundColor(isRedUp ?
                smallOrder.second : smallOrder.first);
        findViewById(R.id.outflow_big_icon).setBackgroundColor(isRedUp ?
                bigOrder.first : bigOrder.second);
        findViewById(R.id.outflow_middle_icon).setBackgroundColor(isRedUp ?
                middleOrder.first : middleOrder.second);
        findViewById(R.id.outflow_small_icon).setBackgroundColor(isRedUp ?
                smallOrder.first : smallOrder.second);
    }


    /**
     * Angles accumulate from -90: each ratio times 360 gives a sweep, and the next segment starts
     * where the last one ended. Ratios 0.1, 0.2, 0.1, 0.2, 0.2, 0.2 give sweeps 36, 72, 36, 72,
     * 72, 72, starting at -90, -54, 18, 54, 126 and 198 and ending at 270. Ratios that do not sum
     * to 1 leave a gap or an overlap.
     */
    private void updateRainbowRing(MoneyInfoResp.MoneyFlow moneyFlow) {
        List<Float> ratioList = new ArrayList<>();
        ratioList.add((float) moneyFlow.getBigOutflowRatio());
        ratioList.add((float) moneyFlow.getMiddleOutflowRatio());
        ratioList.add((float) moneyFlow.getSmallOutflowRatio());
        ratioList.add((float) moneyFlow.getSmallInflowRatio());
        ratioList.add((float) moneyFlow.getMiddleInflowRatio());
        ratioList.add((float) moneyFlow.getBigInflowRatio());
        // segmentColors has six entries, matching the six ratios added above.
        int length = ratioList.size();
        List<RainbowRing.RingSegment> ringSegment = new ArrayList<>();
        float start = -90;
        for (int i = 0; i < length; i++) {
            float sweepAngle = ratioList.get(i) * 360;
            ringSegment.add(new RainbowRing.RingSegment(start, sweepAngle, segmentColors[i]));
            start += sweepAngle;
        }
        String text = "";
        String centerText =
                NumberFormatter.formatDoubleWithDecimals(moneyFlow.getTotalInflow() -
                        moneyFlow.getTotalOutflow(), 1, true);
        int netColor;
        double inflow = moneyFlow.getTotalInflow();
        double outflow = moneyFlow.getTotalOutflow();
        // Equal totals show the net-inflow label in white with no sign. A larger inflow adds a "+"
        // before the formatted difference, and a larger outflow shows the net-outflow label with
        // the difference as formatted. The label color follows isRedUp in the same way as the
        // segment colors.
        if (Double.compare(inflow, outflow) == 0) {
            text = getContext().getString(R.string.net_inflow);
            netColor = ContextCompat.getColor(getContext(), R.color.st_text_master_common_white);
        } else if (Double.compare(inflow, outflow) > 0) {
            text = getContext().getString(R.string.net_inflow);
            centerText = "+" + centerText;
            netColor = isRedUp ? netColors.second : netColors.first;
        } else {
            text = getContext().getString(R.string.net_outflow);
            netColor = isRedUp ? netColors.first : netColors.second;
        }
        rainbowRing.setData(new RainbowRing.RingData(text, centerText, netColor, ringSegment));
    }

    /**
     * Generic lookup so callers can treat the result as a TextView without a cast.
     */
    private <T extends TextView> T findTextView(int resId) {
        return findViewById(resId);
    }
}
