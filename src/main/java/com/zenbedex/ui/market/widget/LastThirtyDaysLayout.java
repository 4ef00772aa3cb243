/*
 * A vertical LinearLayout that shows the last thirty days of analyst data as a rating section and
 * a target-price section, or an empty text. setData is the only public entry: it picks content or
 * empty from which parts of the stats are present and then hands each part to its child layout.
 * Nothing is cached here; each call rewrites only what its data reaches.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AnalysisInfoResp;

/**
 * Rank and analyst consensus target price for the last 30 days
 */
public class LastThirtyDaysLayout extends LinearLayout {
    private AnalystRatingLayout analystRatingLayout;
    private TargetPricePredictionLayout targetPriceLayout;
    private TextView emptyText;

    public LastThirtyDaysLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_last_thirty_days, this);
        analystRatingLayout = findViewById(R.id.analyst_rating_layout);
        targetPriceLayout = findViewById(R.id.target_price_prediction_layout);
        emptyText = findViewById(R.id.empty_text);
    }

    private void showContent() {
        analystRatingLayout.setVisibility(VISIBLE);
        targetPriceLayout.setVisibility(VISIBLE);
        emptyText.setVisibility(GONE);
    }

    /**
     * Nodata
     */
    private void showEmpty() {
        analystRatingLayout.setVisibility(GONE);
        targetPriceLayout.setVisibility(GONE);
        emptyText.setVisibility(VISIBLE);
    }

    public void setData(AnalysisInfoResp.RatingStats data) {
        // Null stats change nothing, so whatever the layout showed before stays visible.
        if (data == null) {
            return;
        }
        // The empty state is used only when both parts are missing; with one missing, content
        // shows and that part goes to its bind method as null.
        if (data.getRating() == null && data.getPrice() == null) {
            showEmpty();
            return;
        }

        showContent();
        bindRating(data.getRating());
        bindPrice(data.getPrice());
    }

    public LastThirtyDaysLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LastThirtyDaysLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindRating(AnalysisInfoResp.RatingItem data) {
        // A null rating skips the update, so the rating section keeps any values it showed before.
        if (data == null) {
            return;
        }
        analystRatingLayout.setRatingData(data.getAverage(), data.getCount());
    }

    private void bindPrice(AnalysisInfoResp.Price data) {
        // Passes the price on even when null; handling that case is left to
        // TargetPricePredictionLayout.setPrice.
        targetPriceLayout.setPrice(data);
    }

}
