/*
 * Feeds a price prediction indicator with the highest, lowest, average and current prices, each
 * parsed from text; a null price object leaves the indicator as it was.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.belnorex.utils.NumberUtils;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.widget.market.MultiIndicator;

public class TargetPricePredictionLayout extends LinearLayout {

    private MultiIndicator predictionIndicator;

    public TargetPricePredictionLayout(Context context) {
        super(context);
        initView(context);
    }

    public TargetPricePredictionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TargetPricePredictionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_target_price_prediction, this);
        predictionIndicator = findViewById(R.id.prediction_indicator);

    }

    public void setPrice(AnalysisInfoResp.Price price) {
        if (null == price) {
            return;
        }
        MultiIndicator.IndicatorData.IndicatorDataBuilder builder =
                MultiIndicator.IndicatorData.IndicatorDataBuilder.create();
        // Each value that cannot be parsed reaches the builder as null rather than as a number.
        builder.setHighest(parsePrice(price.getMax()));
        builder.setLowest(parsePrice(price.getMin()));
        builder.setAverage(parsePrice(price.getAverage()));
        builder.setCurrent(parsePrice(price.getCurrent()));
        MultiIndicator.IndicatorData data = builder.build();
        predictionIndicator.setData(data);
    }

    /**
     * NaN serves as the fallback marker, so the result is null both when parsing falls back and
     * when the text itself parses to NaN; "12.5" gives 12.5.
     */
    private Double parsePrice(String price) {
        double empty = Double.NaN;
        double result = NumberUtils.parseDoubleOr(price, empty);
        if (Double.isNaN(result)) {
            return null;
        }
        return result;
    }
}
