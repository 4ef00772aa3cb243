/*
 * Renders an analyst consensus block: a rainbow indicator positioned by the numeric rating, and a
 * one-line summary whose report count and rating label are enlarged and colored. setRatingData is
 * the only public entry point. It parses the rating string, feeds the indicator, asks
 * RatingFormatter for a label and a color resource, and builds a styled string from several string
 * resources. initView also fills a five-entry color table whose red and green ends swap with the
 * user's up/down color preference.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.base.BaseApplication;
import com.zenbedex.middleware.manager.AppConfigManager;
import com.zenbedex.ui.market.action.RatingFormatter;
import com.zenbedex.widget.market.RainbowIndicator;

import java.util.Locale;

public class AnalystRatingLayout extends LinearLayout {

    private TextView infoView;
    private RainbowIndicator ratingIndicator;

    private SparseIntArray colorMap = new SparseIntArray(5);

    public AnalystRatingLayout(Context context) {
        super(context);

        initView(context);
    }

    public AnalystRatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnalystRatingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_analyst_rating, this);
        infoView = findViewById(R.id.rating_info);
        ratingIndicator = findViewById(R.id.rating_indicator);

        // When green means up, index 0 gets red and index 4 gets dark green; otherwise the order
        // is reversed, and index 2 stays yellow either way.
        boolean isGreenUpRedDown = AppConfigManager.getInstance().isGreenUpRedDown();
        colorMap.put(0, ContextCompat.getColor(context, isGreenUpRedDown ? R.color.bar_red : R.color.dark_green));
        colorMap.put(1, ContextCompat.getColor(context, isGreenUpRedDown ? R.color.orange : R.color.light_green));
        colorMap.put(2, ContextCompat.getColor(context, R.color.contest_yellow));
        colorMap.put(3, ContextCompat.getColor(context, isGreenUpRedDown ? R.color.light_green : R.color.orange));
        colorMap.put(4, ContextCompat.getColor(context, isGreenUpRedDown ? R.color.dark_green : R.color.bar_red));
    }

    public void setRatingData(String rating, int reportAmount) {
        // An unparsable rating becomes -1, which skips the indicator update below but is still
        // passed to the label lookup.
        float ratingValue = NumberUtils.parseFloatOr(rating, -1);
        if (ratingValue >= 0) {
            ratingIndicator.setData(ratingValue);
        }

        Pair<String, Integer> pair = RatingFormatter.getRatingLabel(getContext(), ratingValue);
        String fullText = BaseApplication.getStringRes(R.string.analysis_dynamic_title);
        String report = BaseApplication.getStringRes(R.string.report_amount);
        // The trailing space is part of the value, so the enlarged span below covers it too; 12
        // reports give "12 ", of length 3.
        String value = String.format(Locale.getDefault(), "%d ", reportAmount);
        String last30Days = BaseApplication.getStringRes(R.string.last_30_days_rating);
        String ratingResult = pair.first;
        String resultStr = String.format(fullText, BaseApplication.getStringRes(R.string.report_amount), value, last30Days, ratingResult);

        int defaultColor = BaseApplication.getColorRes(R.color.st_text_master_common_white);
        int ratingResultColor = BaseApplication.getColorRes(pair.second);
        // The count span starts one character past the report label, so the code relies on the
        // title format placing the label, one separator character and then the count; with a
        // 7-character label the span runs from 8 to 8 plus the value length.
        int startIndex = report.length() + 1;
        SpannableString span = new SpannableString(resultStr);
        span.setSpan(new AbsoluteSizeSpan(14, true), startIndex, startIndex + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(defaultColor), startIndex, startIndex + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rating label span covers the last ratingResult.length() characters, which relies on
        // the format ending with the label; both sizes are 14dp because the second
        // AbsoluteSizeSpan argument marks the size as dip.
        span.setSpan(new AbsoluteSizeSpan(14, true), resultStr.length() - ratingResult.length(), resultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ratingResultColor), resultStr.length() - ratingResult.length(), resultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        infoView.setText(span);
    }
}
