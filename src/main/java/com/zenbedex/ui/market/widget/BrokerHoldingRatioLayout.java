/*
 * Shows how much of a security's shares brokers hold: a header with the update time, broker count
 * and combined ratio, then up to ten broker rows with proportional bars, and a final "other" row
 * for the remainder. setData runs bindTotal, computeMaxRatio and bindItems in that order, because
 * the bars read the maxRatio and otherRatio fields the middle step writes. When no list arrives,
 * the rows and their header are hidden and a centered "no data" placeholder is shown. The security
 * passed to setSecurityBasicInfo goes both to each row view and to the detail screen opened from
 * the more button.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.support.DensityUtil;
import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.http.model.market.BrokerRatioTotalData;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.broker.BrokerHoldingRatioActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BrokerHoldingRatioLayout extends LinearLayout {

    private LinearLayout itemContainer;
    private TextView updateTimeView;
    private TextView brokerNumberView;
    private TextView brokerTotalRatioView;

    /**
     * Largest of the listed ratios and the remainder, used as the full-width mark for bars.
     */
    private double maxRatio;
    /**
     * Combined ratio minus the sum of every listed item, shown in the "other" row.
     */
    private double otherRatio;
    private SecurityBasicInfo securityInfo;

    private DecimalFormat ratioFormat = new DecimalFormat("0.00");
    private Comparator<Double> ratioComparator = (o1, o2) -> o1.compareTo(o2);

    public BrokerHoldingRatioLayout(Context context) {
        super(context);
        initView(context);
    }

    public BrokerHoldingRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrokerHoldingRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_broker_holding_ratio, this);

        updateTimeView = findViewById(R.id.update_time);
        brokerNumberView = findViewById(R.id.broker_number);
        brokerTotalRatioView = findViewById(R.id.broker_total_ratio);
        itemContainer = findViewById(R.id.broker_holding_ratio_item_container);
        setupMoreClick();
        setUpdateTime("--");
        showNoData();

        TextView title = findViewById(com.syvotec.ocrdemo.R.id.title);
        TextViewUtils.setBold(title);
    }

    // Ratio relative to the largest ratio, in units of 1/10000
    private int toBarWidth(double ratio) {
        // Returns 0 when no maximum is set or the maximum is zero, avoiding a division by zero.
        if (maxRatio == 0.0) {
            return 0;
        }

        // For example, a ratio of 2.5 with maxRatio 5.0 gives 5000, and a ratio equal to maxRatio
        // gives 10000.
        return (int) (ratio / maxRatio * 10000);
    }

    private void setupMoreClick() {
        findViewById(R.id.more_detail).setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BrokerHoldingRatioActivity.class);
            // Stored under the key "stock_param"; it carries the security last passed to
            // setSecurityBasicInfo, or null if none was passed.
            intent.putExtra("stock_param", securityInfo);
            getContext().startActivity(intent);
        });
    }

    private void showNoData() {
        TextView noRatingView = new TextView(getContext());
        noRatingView.setGravity(Gravity.CENTER);
        noRatingView.setText(R.string.no_data);
        noRatingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        noRatingView.setTextColor(getResources().getColor(R.color.white_color_30));
        noRatingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noRatingView.setPadding(0, DensityUtil.dp2px(50), 0, DensityUtil.dp2px(50));

        itemContainer.removeAllViews();
        itemContainer.addView(noRatingView);
    }

    private void setUpdateTime(String timeString) {
        // A null or empty time shows as "--", which is also what construction shows before any
        // data arrives.
        String updateTime = TextUtils.isEmpty(timeString) ? "--" : timeString;
        String text = getResources().getString(R.string.update_time);
        updateTime = String.format(text, updateTime);
        updateTime = String.format("%s %s", updateTime, getResources().getString(R.string.holding_stock_ratio_hint));
        updateTimeView.setText(updateTime);
    }

    public void setData(AnalysisInfoResp.BrokerRatioData data) {
        if (data == null) {
            return;
        }

        BrokerRatioTotalData total = data.getTotal();
        List<AnalysisInfoResp.BrokerRatioItem> itemList = data.getList();

        bindTotal(total);
        // A missing total counts as a ratio of 0 in the remainder calculation.
        computeMaxRatio(itemList, total == null ? 0.0 : total.getRatio());
        bindItems(itemList);
    }

    private void bindTotal(BrokerRatioTotalData total) {
        if (total == null) {
            return;
        }

        // The header is made visible only when a total exists; otherwise its visibility stays as
        // the layout file sets it.
        findViewById(R.id.header_layout).setVisibility(VISIBLE);
        setUpdateTime(total.getUpdateTime());
        brokerNumberView.setText(String.format(Locale.getDefault(), " %d", total.getBrokerNumber()));
        brokerTotalRatioView.setText(String.format(Locale.getDefault(), " %s", formatRatio(total.getRatio())));
    }

    private void computeMaxRatio(List<AnalysisInfoResp.BrokerRatioItem> itemList, double totalRatio) {
        List<Double> ratios = new ArrayList<>();
        double ratioSum = 0.0;

        if (itemList != null) {
            for (AnalysisInfoResp.BrokerRatioItem item : itemList) {
                double ratio = item.getRatio();
                ratios.add(ratio);
                ratioSum += ratio;
            }

            // The sum covers every item in the list, including any beyond the ten that get rows;
            // for a total of 30 and items 10, 8 and 5, the remainder is 7 and the maximum is 10.
            otherRatio = totalRatio - ratioSum;
            ratios.add(otherRatio);
        }

        // With a null list nothing is added, so maxRatio keeps the value from the previous call.
        if (!ratios.isEmpty()) {
            maxRatio = Collections.max(ratios, ratioComparator);
        }
    }

    private void bindItems(List<AnalysisInfoResp.BrokerRatioItem> itemList) {
        // A null list and an empty list both hide the list header and divider and show the
        // placeholder, even when the totals header is visible.
        if (itemList == null || itemList.isEmpty()) {
            findViewById(R.id.list_header).setVisibility(GONE);
            findViewById(R.id.divider).setVisibility(GONE);
            showNoData();
            return;
        }

        itemContainer.removeAllViews();
        findViewById(R.id.list_header).setVisibility(VISIBLE);
        findViewById(R.id.divider).setVisibility(VISIBLE);

        int validSize = itemList.size();
        int maxSize = 10;

        // At most ten broker rows are built; a list of 14 items gives ten rows plus the other row,
        // eleven children in all.
        if (validSize > maxSize) {
            validSize = maxSize;
        }

        for (int i = 0; i < validSize; i++) {
            BrokerRatioItemView itemView = new BrokerRatioItemView(getContext(), securityInfo);
            AnalysisInfoResp.BrokerRatioItem item = itemList.get(i);
            itemView.setData(item.getBrokerName(), toBarWidth(item.getRatio()), true, formatRatio(item.getRatio()), item);
            itemContainer.addView(itemView);
        }

        BrokerRatioItemView otherView = new BrokerRatioItemView(getContext(), securityInfo);
        // The other row gets no item and false as the third argument, unlike broker rows, which
        // pass true and their item.
        otherView.setData(getResources().getString(R.string.other), toBarWidth(otherRatio), false, formatRatio(otherRatio), null);
        itemContainer.addView(otherView);
    }

    private String formatRatio(double ratio) {
        // Ratios are printed as given, with two decimals and a percent sign, so 12.5 becomes
        // "12.50%"; no scaling by 100 happens.
        return ratioFormat.format(ratio) + "%";
    }

    public void setSecurityBasicInfo(SecurityBasicInfo securityInfo) {
        this.securityInfo = securityInfo;
    }
}
