/*
 * A vertical LinearLayout that inflates a holding-ratio section made of a MultiGraph, a bold
 * title, an update-time label and a hint icon that opens an explanation dialog. Every constructor
 * runs init, which fills the update time with "--" before any data arrives. setData is the only
 * public entry: with a usable update time it feeds the graph through HgtRateData and shows that
 * time, otherwise it hides the explain layout and shows "--" again.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.MoneyInfoResp;
import com.zenbedex.ui.market.action.TrendHelper;
import com.zenbedex.ui.market.viewmodel.HgtRateData;
import com.zenbedex.widget.market.MultiGraph;

/**
 * Holding ratio graph with its update time
 */
public class HKStockHoldRatioLayout extends LinearLayout {

    /**
     * Assigned once in init; setData draws into it only when the update time is present, so it may
     * still show older data.
     */
    private MultiGraph holdGraph;

    public HKStockHoldRatioLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_hk_stock_hold_ratio, this);
        holdGraph = findViewById(R.id.share_hold_graph);
        initUpdateTime();
        setHintDialog(context);
        TextView holdingRatioTv = findViewById(R.id.holding_ratio);
        TextViewUtils.setBold(holdingRatioTv);

    }

    private void initUpdateTime() {
        // Fills the update_time template with "--" so the label is never blank before setData
        // runs.
        String updateTimeText = String.format(getContext().getString(R.string.update_time), "--");
        TextView updateTime = findViewById(R.id.holding_ratio_update_time);
        updateTime.setText(updateTimeText);
    }

    /**
     * Shows the explanation dialog when the hint icon is clicked
     */
    private void setHintDialog(final Context context) {
        View view = findViewById(R.id.holding_ratio_icon);
        // The lambda captures the constructor's context and passes 2 unchanged to
        // TrendHelper.showExplainDialog.
        view.setOnClickListener(v -> TrendHelper.showExplainDialog(2, context));
    }

    public void setData(MoneyInfoResp.HgtRate data) {
        String time;
        // With null data or an empty update time, the explain layout is hidden and "--" is shown.
        // The graph is not touched, so it keeps whatever it drew before. Valid data
        // shows the explain layout again.
        if(data == null || TextUtils.isEmpty(data.getUpdateTime())){
            findViewById(R.id.holding_ratio_explain_layout).setVisibility(GONE);
            time = "--";
        }else {
            findViewById(R.id.holding_ratio_explain_layout).setVisibility(VISIBLE);
            // The raw list from the response is wrapped in HgtRateData before the graph sees it.
            holdGraph.setData(new HgtRateData(data.getData()));
            time = data.getUpdateTime();
        }
        TextView textView = findViewById(R.id.holding_ratio_update_time);
        // Formats the same update_time template as initUpdateTime, but reads it through
        // BaseApplication instead of the view's context.
        String message = String.format(BaseApplication.getStringRes(R.string.update_time), time);
        textView.setText(message);
    }

    public HKStockHoldRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HKStockHoldRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
