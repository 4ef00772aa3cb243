/*
 * A vertical LinearLayout that shows monthly analyst ratings as a line chart and, for the month
 * checked on that chart, a five-bar distribution plus a highlighted summary line.
 * setHistoryRatingData reverses the given months, builds one chart point per month and a shared
 * maximum over every month's counts, then selects the last drawn month. Checking a point on the
 * chart calls back into setRatingBarData, which reads ratingItems by index, so the chart's indices
 * must match the reversed list. Null or empty input switches to the empty text instead.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.ui.market.action.RatingFormatter;
import com.zenbedex.widget.market.HorizontalBarChart;
import com.zenbedex.widget.market.RatingLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Historical rating chart with the rating distribution of the selected month
 */
public class HistoryRatingLayout extends LinearLayout {

    /**
     * Reports checked points through the listener set in bindCheckListener.
     */
    private RatingLineChart lineChart;
    private HorizontalBarChart barChart;
    private TextView ratingInfo, emptyText;
    /**
     * Holds the caller's list itself after setHistoryRatingData, in reversed order; starts empty,
     * so any index is rejected before data arrives.
     */
    private List<AnalysisInfoResp.RatingItem> ratingItems = new ArrayList<>();
    /**
     * Reused buffer for the bars of the checked month; cleared on each update.
     */
    private List<Integer> ratingCounts = new ArrayList<>();
    /**
     * Largest single category count across all months, so every month's bars share one scale.
     */
    private int maxCount;
    private Comparator<Integer> comparator = Integer::compareTo;

    public HistoryRatingLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_history_rating, this);
        lineChart = findViewById(R.id.rating_line_chart);
        barChart = findViewById(R.id.rating_horizontal_bar);
        emptyText = findViewById(R.id.empty_text);
        ratingInfo = findViewById(R.id.rating_info);

        bindCheckListener();
    }

    private void bindCheckListener() {
        // Chart checks arrive as indices into ratingItems.
        lineChart.setOnCheckListener(this::setRatingBarData);
    }

    private void showContent() {
        ratingInfo.setVisibility(VISIBLE);
        lineChart.setVisibility(VISIBLE);
        barChart.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
    }

    /**
     * Nodata
     */
    private void showEmpty() {
        ratingInfo.setVisibility(GONE);
        lineChart.setVisibility(GONE);
        barChart.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
    }

    private void setRatingBarData(int checkedIndex) {
        // Out-of-range indices, including -1 from an empty list, leave the info line and bars as
        // they were.
        if (!isIndexValid(checkedIndex)) {
            return;
        }
        AnalysisInfoResp.RatingItem ratingItem = ratingItems.get(checkedIndex);
        // A null month is skipped, leaving the previous month's info and bars on screen.
        if (ratingItem != null) {
            showRatingInfo(ratingItem.getAverage(), ratingItem.getCount());
            updateBarChart(ratingItem.getRatingTab());
        }
    }

    public void setHistoryRatingData(List<AnalysisInfoResp.RatingItem> items) {
        // Returns before touching ratingItems, so the previous list and maxCount stay in memory
        // while the empty text shows.
        if (items == null || items.isEmpty()) {
            showEmpty();
            return;
        }
        showContent();
        this.ratingItems = items;
        // Reverses the caller's own list in place, so the caller also sees the new order.
        Collections.reverse(this.ratingItems);

        List<Integer> counts = new ArrayList<>();
        List<RatingLineChart.TrendItem> models = new ArrayList<>();
        for (AnalysisInfoResp.RatingItem item : ratingItems) {
            // An unparsable average becomes NaN and then null, so that month gets a point with no
            // value rather than being dropped.
            Double average = NumberUtils.parseDoubleOr(item.getAverage(), Double.NaN);
            if (Double.isNaN(average)) {
                average = null;
            }
            models.add(new RatingLineChart.TrendItem(average, item.getMonth()));
            addRatingCounts(counts, item.getRatingTab());
        }
        // Example: two months with counts 1,2,3,4,5 and 0,7,1,2,3 give maxCount 7; months without
        // a tab add nothing, and no counts at all give 0.
        maxCount = counts.isEmpty() ? 0 : Collections.max(counts, comparator);
        lineChart.setDataModels(models);
        // The chart draws at most four months and selects the last it draws, so the bars start on
        // that same month.
        setRatingBarData(Math.min(ratingItems.size(), 4) - 1);
    }

    /**
     * Adds the five categories in the same order updateBarChart uses, so maxCount is taken over
     * exactly the values that can be drawn.
     */
    private void addRatingCounts(List<Integer> counts, AnalysisInfoResp.RatingTab tab) {
        if (tab == null) {
            return;
        }
        counts.add(tab.getSale());
        counts.add(tab.getReduceHolding());
        counts.add(tab.getNeutral());
        counts.add(tab.getIncreaseHolding());
        counts.add(tab.getBuy());
    }

    public HistoryRatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryRatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void showRatingInfo(String average, int count) {
        // An unparsable average becomes -1.0 before RatingFormatter picks the label text and its
        // color resource.
        float score = NumberUtils.parseFloatOr(average, -1.0F);
        Pair<String, Integer> p = RatingFormatter.getRatingLabel(getContext(), score);

        // Highlight the report count and the rating label
        String title = BaseApplication.getStringRes(R.string.analysis_dynamic_title);
        String ratingUnit = BaseApplication.getStringRes(R.string.report_amount);
        String countText = String.format(Locale.getDefault(), "%d ", count);
        String marketTitle = BaseApplication.getStringRes(R.string.comprehensive_rating);
        CharSequence ratingText = p.first;
        String totalText = String.format(title, BaseApplication.getStringRes(R.string.report_amount), countText, marketTitle, ratingText);
        // The count span starts one character after the length of the report_amount text, so the
        // title format must place that text first and one character before the count; for a
        // 7-character unit and count text "12 ", the span covers indices 8 to 11.
        int start = ratingUnit.length() + 1;
        int length = countText.length();
        int countColor = BaseApplication.getColorRes(R.color.st_text_master_common_white);
        int ratingColor = BaseApplication.getColorRes(p.second);

        SpannableString span = new SpannableString(totalText);
        span.setSpan(new AbsoluteSizeSpan(14, true),start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(countColor), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rating span covers the last ratingText.length() characters, which holds only if the
        // formatted title ends with the rating label.
        span.setSpan(new AbsoluteSizeSpan(14, true), totalText.length() - ratingText.length(), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ratingColor), totalText.length() - ratingText.length(), totalText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ratingInfo.setText(span);
    }

    private boolean isIndexValid(int index) {
        final int size = ratingItems.size();
        return index >= 0 && index < size;
    }

    private void updateBarChart(AnalysisInfoResp.RatingTab tab) {
        // A null tab leaves the list empty, so the bars are set with no values.
        ratingCounts.clear();
        if (tab != null) {
            ratingCounts.add(0, tab.getSale());
            ratingCounts.add(1, tab.getReduceHolding());
            ratingCounts.add(2, tab.getNeutral());
            ratingCounts.add(3, tab.getIncreaseHolding());
            ratingCounts.add(4, tab.getBuy());
        }
        // Passing the shared maxCount keeps bar lengths comparable when the user checks another
        // month.
        barChart.setValues(ratingCounts, maxCount);
    }
}
