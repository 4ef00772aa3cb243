/*
 * Hosts two rating views behind a two-option radio group. Choosing the last-30-days option shows
 * the thirty-day layout and hides the history layout, and choosing the monthly-trend option does
 * the reverse. setData passes the response's rating stats and history list to the two child
 * layouts.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.belnorex.utils.support.TextViewUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AnalysisInfoResp;

import java.util.List;

public class ReportComprehensiveRatingLayout extends LinearLayout {

    private RadioGroup radioGroup;
    private LastThirtyDaysLayout lastThirtyDaysLayout;
    private HistoryRatingLayout historyRatingLayout;

    public ReportComprehensiveRatingLayout(Context context) {
        super(context);
        initView(context);
    }

    public ReportComprehensiveRatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReportComprehensiveRatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_report_comprehensive_rating, this);
        radioGroup = findViewById(R.id.radio_group);
        lastThirtyDaysLayout = findViewById(R.id.last_thirty_days_layout);
        historyRatingLayout = findViewById(R.id.history_rating_layout);
        // The listener is attached before the default option is checked, so this first check runs
        // it and sets the starting visibility to the thirty-day layout.
        bindCheckListener();
        radioGroup.check(R.id.last_30_days);

        TextViewUtils.setBold(findViewById(com.syvotec.ocrdemo.R.id.title));
    }

    private void bindCheckListener() {
        // Ids other than the two options change nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.last_30_days) {
                lastThirtyDaysLayout.setVisibility(VISIBLE);
                historyRatingLayout.setVisibility(GONE);
            } else if (checkedId == R.id.monthly_trend) {
                lastThirtyDaysLayout.setVisibility(GONE);
                historyRatingLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Reads both parts from the response without a null check, so callers must pass a non-null
     * response.
     */
    public void setData(AnalysisInfoResp accountSupport) {
        lastThirtyDaysLayout.setData(accountSupport.getRatingStats());
        setHistoryRating(accountSupport.getHistoryRatingList());
    }

    private void setHistoryRating(List<AnalysisInfoResp.RatingItem> list) {
        historyRatingLayout.setHistoryRatingData(list);
    }
}
