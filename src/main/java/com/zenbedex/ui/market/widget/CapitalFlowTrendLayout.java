/*
 * Shows an intraday capital flow chart with a caption giving the latest net flow. setData hands
 * the whole list to FlowTrendView, then takes the converted flow value of the last minute. It
 * formats that value, picks an inflow or outflow label, and colors the figure by its sign through
 * TrendHelper.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.middleware.format.AmountFormatter;
import com.zenbedex.ui.market.action.TrendHelper;
import com.zenbedex.widget.market.FlowTrendView;

import java.util.List;

public class CapitalFlowTrendLayout extends LinearLayout {

    private FlowTrendView trendView;

    public CapitalFlowTrendLayout(Context context) {
        super(context);
        initView(context);
    }

    public CapitalFlowTrendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CapitalFlowTrendLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_capital_flow_trend, this);
        trendView = findViewById(R.id.flow_trend);

        TextView title = findViewById(R.id.capital_flow_trend);
        TextViewUtils.setBold(title);
    }

    public void setData(List<MoneyInfoResp.FlowMinute> list) {
        // The chart gets the list before the empty check, so a null or empty list still reaches it
        // while the caption keeps its earlier text.
        trendView.setData(list);
        if (list == null || list.isEmpty()) {
            return;
        }

        MoneyInfoResp.FlowMinute flowMinute = list.get(list.size() - 1);
        double flowValue = flowMinute.getConvertFlowValue();

        // state has the sign of the flow; a zero flow gets no plus sign but still takes the net
        // inflow label, because the label check uses state >= 0.
        int state = Double.compare(flowValue, 0.0);
        String valueText = AmountFormatter.formatAmount(flowValue, 1, true);
        if (state > 0) {
            valueText = "+" + valueText;
        }

        int textColor = TrendHelper.getTrendColor(getContext(), state);
        TextView prefix = findViewById(R.id.capital_flow_trend_prefix);
        TextView valueView = findViewById(R.id.capital_flow_trend_value);
        prefix.setText(state >= 0 ? R.string.net_inflow_colon : R.string.net_outflow_colon);
        valueView.setText(valueText);
        valueView.setTextColor(textColor);
    }
}
