/*
 * Shows one broker's share of a security's holdings as a name, a ratio text and a horizontal bar,
 * and opens BrokerHoldingDetailActivity for that broker when tapped. Its bar works like the one in
 * the holding-change row, but it uses two fixed colors instead of the rise and fall setting.
 */
package com.zenbedex.ui.market.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbedex.R;
import com.zenbedex.http.model.market.AnalysisInfoResp;
import com.zenbedex.http.model.market.SecurityBasicInfo;
import com.zenbedex.ui.market.broker.BrokerHoldingDetailActivity;

public class BrokerRatioItemView extends LinearLayout {
    private TextView brokerNameView;
    private ProgressBar progressBar;
    private TextView brokerRatioView;
    private String brokerId;
    private String brokerName;
    private SecurityBasicInfo securityInfo;
    /**
     * isUp selects barColor and false selects trackColor. Both are read once in bindViews.
     */
    private int barColor;
    private int trackColor;
    public BrokerRatioItemView(Context context, SecurityBasicInfo securityInfo) {
        super(context);
        this.securityInfo = securityInfo;
        bindViews(context);
    }

    private void bindViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_broker_holding_ratio_item, this);
        brokerNameView = findViewById(R.id.broker_name);
        progressBar = findViewById(R.id.broker_progress);
        brokerRatioView = findViewById(R.id.broker_ratio);
        barColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue);
        trackColor = ContextCompat.getColor(context, R.color.st_text_master_common_white);
        int bgColor = ContextCompat.getColor(context, R.color.st_bg_trade_div_black);
        progressBar.setBackgroundColor(bgColor);
        setOnClickListener(v -> {
            BrokerHoldingDetailActivity.start(context, securityInfo, brokerName, brokerId);
        });
    }

    /**
     * The bar fills from the start edge in proportion to progress over the bar's maximum; with a
     * maximum of 100, a progress of 50 shows the left half in the chosen color.
     */
    private void updateProgressBar(int progress, boolean isUp) {
        Drawable progressDrawable = new ClipDrawable(
                new ColorDrawable(isUp ? barColor : trackColor),
                Gravity.START,
                ClipDrawable.HORIZONTAL
        );
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setProgress(progress);
    }

    /**
     * The shown name comes from the brokerName parameter, but the name and id sent on click come
     * from brokerRatioItem. When brokerRatioItem is null, the click keeps the values from an
     * earlier call, or null if there was none.
     */
    public void setData(String  brokerName, int progress, boolean isUp, String ratio, AnalysisInfoResp.BrokerRatioItem brokerRatioItem){
        if(brokerRatioItem != null) {
            this.brokerName = brokerRatioItem.getBrokerName();
            brokerId = brokerRatioItem.getBrokerId();
        }
        brokerNameView.setText(brokerName);
        brokerRatioView.setText(ratio);
        updateProgressBar(progress, isUp);
    }
}
